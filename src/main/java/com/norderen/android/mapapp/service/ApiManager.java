/*
 * Holds one static Retrofit client for the map app's REST API and a helper for reading its error
 * bodies. initialize must run first: it reads the base URL from a string resource and builds the
 * MapAppApi interface through ServiceGenerator, and getMapAppApi returns null until then. Each
 * interface method returns a Retrofit Call that the caller executes or enqueues.
 * tryGetErrorMessage turns a failed response's error body into its message text, or null.
 */
package com.norderen.android.mapapp.service;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.datacontract.AddMapPartsResponse;
import com.norderen.android.mapapp.purchase.datacontract.CreateNewPrintOrderResponse;
import com.norderen.android.mapapp.purchase.datacontract.ExchangeGroupPositionsResponse;
import com.norderen.android.mapapp.purchase.datacontract.GetClientInfoResponse;
import com.norderen.android.mapapp.purchase.datacontract.GetGroupsResponse;
import com.norderen.android.mapapp.purchase.datacontract.PrintOrderCommand;
import com.norderen.android.mapapp.purchase.datacontract.PrintProductsResponse;
import com.norderen.android.mapapp.purchase.datacontract.VerifyProductPurchaseResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ApiManager {
    public interface MapAppApi {

        @PUT("client")
        Call<GetClientInfoResponse> connectClient();

        @GET("client")
        Call<GetClientInfoResponse> getClientInfo();

        @GET
        Call<ResponseBody> getProfilePhoto(@Url String profilePhotoUrl);

        @PUT("client/alias/{newAlias}")
        Call<Void> updateGroupAlias(@Path("newAlias") String newAlias);

        /**
         * The group name is placed in the path and the pin is sent as a query parameter; Retrofit
         * leaves out a query parameter whose value is null.
         */
        @POST("group/{groupName}")
        Call<Void> createGroup(@Path("groupName") String groupName, @Query("pin") String pin);

        @DELETE("group/{groupName}")
        Call<Void> deleteGroup(@Path("groupName") String groupName);

        @GET("group/")
        Call<GetGroupsResponse> getGroups();

        @POST("group/{groupName}/join")
        Call<Void> joinGroup(@Path("groupName") String groupName, @Query("pin") String pin);

        @POST("group/{groupName}/leave")
        Call<Void> leaveGroup(@Path("groupName") String groupName);

        /**
         * Boxed Doubles let a caller pass null, which drops that query parameter instead of
         * sending a number.
         */
        @POST("group/{groupName}/exchange-positions")
        Call<ExchangeGroupPositionsResponse> exchangePositions(
                @Path("groupName") String groupName,
                @Query("latitude") Double latitude,
                @Query("longitude") Double longitude,
                @Query("compass") Double compass
        );

        @GET("values")
        Call<ResponseBody> getValues();

        @GET("purchase/products")
        Call<ProductsResponse> getProducts();

        @PUT("purchase/verify")
        Call<VerifyProductPurchaseResponse> verifyProductPurchase(@Body String purchaseToken);

        @POST("map")
        Call<AddMapPartsResponse> addMapParts(@Body AddMapPartsCommand addCommand);

        @GET("order/print-products/{type}")
        Call<PrintProductsResponse> getPrintProducts(@Path("type") String moduleType);

        @POST("order/print-order")
        Call<CreateNewPrintOrderResponse> createNewPrintOrder(@Body PrintOrderCommand printOrderCommand);
    }

    /**
     * Shared by every caller; replaced each time initialize runs.
     */
    private static MapAppApi mapAppApi;
    public static MapAppApi getMapAppApi(){
        return mapAppApi;
    }

    public static void initialize(Context context)
    {
        mapAppApi = ServiceGenerator.createService(MapAppApi.class, context.getString(R.string.mapappapiurl));
    }

    @Nullable
    public static String tryGetErrorMessage(@Nullable ResponseBody errorBody){
        if(errorBody == null){
            return null;
        }

        try {
            // Reading charStream consumes the OkHttp body, so it cannot be read again after this
            // call.
            MapAppApiError error = new Gson().fromJson(errorBody.charStream(), MapAppApiError.class);
            return  error.message;
        }
        catch (Exception e){
            return null;
        }
    }

    /**
     * Shape of the JSON error body; only message is passed back to callers.
     */
    public class MapAppApiError{
        public String name;
        public String message;
    }
}
