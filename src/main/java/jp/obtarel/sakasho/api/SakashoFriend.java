/*
 * Static wrappers for friend operations: listing friends and sent or received requests, sending,
 * accepting, refusing and cancelling requests, removing friends, marking favorites and reading or
 * setting the friend limit. Every method follows the same three steps. It draws the next sequence
 * number, builds the returned SakashoAPICallContext from it, and passes its arguments plus a
 * CallbackAdapter holding the callbacks and that same number to one FriendApi method. No argument
 * is checked, defaulted or transformed here, so ids, paging values and arrays reach FriendApi
 * exactly as the caller gave them. The private constructor keeps the class from being
 * instantiated.
 */
package jp.obtarel.sakasho.api;

public class SakashoFriend {
    public static SakashoAPICallContext acceptFriendRequest(int userId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// userId is forwarded as given; zero or negative ids are not rejected here.
		unnamed.FriendApi.acceptFriendRequest(userId, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext deleteFriend(int userId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// The public name deleteFriend maps to FriendApi.removeFriend; only the method name
		// differs, and the arguments are the same.
		unnamed.FriendApi.removeFriend(userId, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext deleteFriendRequest(int userId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// deleteFriendRequest maps to FriendApi.cancelFriendRequest with the same userId and
		// adapter.
		unnamed.FriendApi.cancelFriendRequest(userId, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx; 
    }

    public static SakashoAPICallContext getFriends(int offset, int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// offset and limit go to FriendApi.getFriends unchanged, so a call such as getFriends(20,
		// 10, ...) asks for the page after the first twenty entries only if FriendApi reads them
		// that way; nothing here clamps them.
		unnamed.FriendApi.getFriends(offset, limit, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext getFriendsLimit(SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FriendApi.getFriendLimit(new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext getReceivedRequests(int offset, int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// The received and sent request listings below share the offset and limit form of
		// getFriends and forward both values untouched.
		unnamed.FriendApi.getReceivedFriendRequests(offset, limit, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext getSentRequests(int offset, int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FriendApi.getSentFriendRequests(offset, limit, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx; 
    }

    public static SakashoAPICallContext refuseFriendRequest(int userId, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		unnamed.FriendApi.refuseFriendRequest(userId, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext refuseFriendsRequest(int[] userIds, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// The userIds array reference is passed directly; a null or empty array is not checked
		// here.
		unnamed.FriendApi.refuseFriendRequests(userIds, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext sendFriendRequest(int userId, boolean accept, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// Both userId and the accept flag are forwarded to FriendApi.acceptFriendRequestAuto
		// together with the adapter.
		unnamed.FriendApi.acceptFriendRequestAuto(userId, accept, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext setFriendsFavoriteValue(int[] userId, int favorite, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// One favorite value travels with the whole userId array in a single FriendApi call.
		unnamed.FriendApi.setFavoriteFriends(userId, favorite, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    public static SakashoAPICallContext setFriendsLimit(int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// Only limit is sent here; setFriendsLimitAndSave below also forwards ids, publicIdHash
		// and isHashSalted to a different FriendApi method.
		unnamed.FriendApi.setFriendLimit(limit, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }
	
	    public static SakashoAPICallContext setFriendsLimitAndSave(String[] ids, String publicIdHash, boolean isHashSalted, int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequence = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
		SakashoAPICallContext ctx = new SakashoAPICallContext(sequence);
		// All four data arguments keep their order when they are passed to
		// FriendApi.updatePlayerFriendsLimit, ahead of the adapter.
		unnamed.FriendApi.updatePlayerFriendsLimit(ids, publicIdHash, isHashSalted, limit, new unnamed.CallbackAdapter(onSuccess, onError, sequence));
		return ctx;
    }

    private SakashoFriend() {}
}
