package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Stand-in for the OpenInstall install-attribution SDK (not available here): hears the install
 * parameters.
 */
public abstract class AppInstallAdapter {

    public abstract void onInstall(AppData appData);
}
