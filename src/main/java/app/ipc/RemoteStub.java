/*
 * Server-side Binder base that attaches itself as the local interface under the given descriptor,
 * lets Binder answer system transactions, checks the interface token on app transactions, and
 * hands codes Binder did not handle to handleTransaction.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(final String interfaceDescriptor) {
        this.attachInterface(this, interfaceDescriptor);
    }

    @Override
    public boolean onTransact(final int code, final Parcel data,
                              final Parcel reply, final int flags) throws RemoteException {
        boolean handled = false;
        // 0x00ffffff is IBinder.LAST_CALL_TRANSACTION; higher codes such as INTERFACE_TRANSACTION
        // go to Binder first, and handleTransaction runs only when Binder returns false.
        if (code > 0x00ffffff) {
            // Invoke super if a system interface transaction.
            handled = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(this.getInterfaceDescriptor());
        }
        /* Proceed to custom implementation, if not handled by super() */
        if (!handled) {
            handled = this.handleTransaction(code, data, reply, flags);
        }
        return handled;
    }

    protected boolean handleTransaction(final int code, final Parcel data, final Parcel reply, final int flags) {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
