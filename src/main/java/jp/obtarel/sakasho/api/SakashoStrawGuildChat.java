package jp.obtarel.sakasho.api;

import static jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber;

import jp.obtarel.sakasho.api.SakashoSystem.OnError;
import jp.obtarel.sakasho.api.SakashoSystem.OnSuccess;
import unnamed.CallbackAdapter;
import unnamed.ChatMessageApi2;

/**
 * ギルド内チャットを保存・取得するクラス.<br/>
 * 任意の文字列をPositionとして使用することができます.
 */
public class SakashoStrawGuildChat {
    /**
     * Static-only facade; the private constructor keeps callers from creating instances.
     */
    private SakashoStrawGuildChat() {
    }

    /**
     * もっとも新しいチャットメッセージの取得.
     *
     * @param positionId チャットを保存する際の位置(文字列or数値)
     * @param typeId     設定に定義したタイプID
     * @param onSuccess  成功時のコールバック
     * @param onError    失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext getChatMessage(
            String positionId, int typeId, OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);

        // Unlike SakashoStrawChat, the fetch takes a typeId and no maxSize.
        ChatMessageApi2.getChatMessage(positionId, typeId,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 引数で指定したpositionに対して、新たなチャットメッセージを保存.
     *
     * @param positionId     チャットを保存する位置(文字列or数値)
     * @param typeId         設定に定義したタイプID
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
            String positionId, int typeId, String content, int require,
            int lastMessageId, boolean sticker, int getRecentChats,
            String userName, int avatarId, OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);

        // Nine values are passed by position, as in SakashoStrawChat; the int arguments can be
        // swapped without a compile error.
        ChatMessageApi2.postChatMessage(positionId, typeId, content, require, lastMessageId,
                sticker, getRecentChats, userName, avatarId,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

    /**
     * 引数で指定したチャットを削除.
     *
     * @param messageId 削除したいメッセージのID
     * @param onSuccess 成功時のコールバック
     * @param onError   失敗時のコールバック
     * @return API発行を管理するコンテキスト
     */
    public static SakashoAPICallContext deleteChatMessage(
            String messageId, OnSuccess onSuccess, OnError onError) {
        int seqNo = nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(seqNo);

        // Deletion is by messageId alone; positionId is not needed.
        ChatMessageApi2.deleteChatMessage(messageId,
                new CallbackAdapter(onSuccess, onError, seqNo));

        return context;
    }

}
