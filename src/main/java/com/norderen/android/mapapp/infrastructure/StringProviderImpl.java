/*
 * Resolves string resources, plain or formatted, through a held Context, so callers need no
 * Context of their own.
 */
package com.norderen.android.mapapp.infrastructure;

import android.content.Context;

import javax.inject.Inject;

/**
 * Reads strings through the injected Context, which is the application.
 */
public class StringProviderImpl implements StringProvider
{
    private final Context context;

    @Inject
    public StringProviderImpl(Context context)
    {
        this.context = context;
    }

    @Override
    public String getString(int resourceId)
    {
        return context.getString(resourceId);
    }

    @Override
    public String getString(int resourceId, Object... formatArgs)
    {
        // The arguments fill the resource's format specifiers in order, as String.format does.
        return context.getString(resourceId, formatArgs);
    }
}
