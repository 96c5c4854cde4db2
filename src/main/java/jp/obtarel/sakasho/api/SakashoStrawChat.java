package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.ChatMessageApi;

/**
 * チャットを保存・取得するクラス.<br/>
 * チャット保存先は任意の文字列となります.
 */
public class SakashoStrawChat {
    /**
     * Static-only facade; the private constructor keeps callers from creating instances.
     */
    private SakashoStrawChat() {
    }

    /**
     * もっとも新しいチャットメッセージの取得.
     *
     * @param position  チャットを保存する際の位置(文字列)
     * @param maxSize   取得最大件数
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getChatMessage(String position, int maxSize,
                                                       OnSuccess onSuccess, OnError onError) {
        // The sequence number is shared by the returned context and the callback adapter so the
        // result can be matched to this call.
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);

        // maxSize is passed through unchecked; zero or negative values are not rejected here.
        ChatMessageApi.getChatMessage(position, maxSize,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 引数で指定したpositionに対して、新たなチャットメッセージを保存.
     *
     * @param position       チャットを保存する位置(文字列)
     * @param typeId         タイプID
     * @param content        チャットの内容
     * @param require        必要条件
     * @param lastMessageId  取得したいチャットの基準となるメッセージID
     * @param sticker        スタンプかどうか
     * @param getRecentChats 登録後に直近何件のメッセージが欲しいか
     * @param userName       ユーザー名
     * @param avatarId       アバターID
     * @param onSuccess      成功時のコールバック
     * @param onError        失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext saveChatMessage(
            String position, int typeId, String content, int require,
            int lastMessageId, boolean sticker, int getRecentChats,
            String userName, int avatarId, OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);

        // Nine values are passed by position; the int arguments typeId, require, lastMessageId,
        // getRecentChats and avatarId can be swapped without a compile error.
        ChatMessageApi.postChatMessage(position, typeId, content, require, lastMessageId,
                sticker, getRecentChats, userName, avatarId, new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 引数で指定したメッセージIDのチャットを削除.
     *
     * @param messageId 削除したいメッセージのID.<br/>
     *                  {@link SakashoStrawChat#getChatMessage(String, int, OnSuccess, OnError)}の結果で取得できる
     *                  messageIdを指定します.
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext deleteChatMessage(String messageId,
                                                          OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);

        // messageId is a String here, while saveChatMessage takes lastMessageId as an int.
        ChatMessageApi.deleteChatMessage(messageId,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

}
