package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. It hands every layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.norderen.android.mapapp.DataBinderMapperImpl());
    }
}
