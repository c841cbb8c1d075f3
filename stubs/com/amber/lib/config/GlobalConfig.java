/*
 * Stand-in for the maker's com.amber.lib config library, which can't be had: it keeps the
 * application context and the domain config that the app hands it.
 */
package com.amber.lib.config;

import android.content.Context;

import com.amber.lib.config.domain.AmberDomainConfig;

public class GlobalConfig {

    private static final GlobalConfig sInstance = new GlobalConfig();

    private Context mContext;
    private AmberDomainConfig mDomainConfig;

    public static GlobalConfig getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setDomainConfig(AmberDomainConfig domainConfig) {
        mDomainConfig = domainConfig;
    }

    public Context getGlobalContext() {
        return mContext;
    }
}
