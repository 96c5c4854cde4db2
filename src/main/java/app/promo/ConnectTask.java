/*
 * GamesApi.ApiTask whose t casts the given client to GamesClient and submits this task to it. A
 * client of any other type throws ClassCastException.
 */
package app.promo;

import android.os.RemoteException;

import gamesimpl.GamesClient;

final class ConnectTask extends GamesApi.ApiTask {
    ConnectTask(com.google.android.gms.common.api.c client) {
        super(client);
    }

    @Override
    protected final void t(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
        ((GamesClient) client).submit(this);
    }
}
