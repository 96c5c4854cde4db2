/*
 * Client-side base for Binder proxies: a subclass builds a request with newRequestParcel, writes
 * its arguments, then sends it with transactAndReadException or transactOneway, both of which
 * recycle the request even when the transaction throws.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String interfaceDescriptor;

    protected RemoteProxy(final IBinder remote, final String interfaceDescriptor) {
        this.remote = remote;
        this.interfaceDescriptor = interfaceDescriptor;
    }

    protected final Parcel newRequestParcel() {
        final Parcel parcel = Parcel.obtain();
        // The token has to match the descriptor a receiving RemoteStub checks with
        // enforceInterface, or that side rejects the call.
        parcel.writeInterfaceToken(this.interfaceDescriptor);
        return parcel;
    }

    protected final void transactAndReadException(final int code, final Parcel request)
            throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, request, reply, 0 /* flags */);
            // Rethrows any exception the remote side wrote into the reply; the reply is recycled
            // right after, so no result data can be read from it.
            reply.readException();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    protected final void transactOneway(final int code, final Parcel request)
            throws RemoteException {
        try {
            // Sends the given transaction code
            this.remote.transact(code, request, null, IBinder.FLAG_ONEWAY);
        } finally {
            request.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
