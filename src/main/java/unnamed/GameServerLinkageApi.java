/*
 * Requests a player token for game-server linkage by sending a request with method code 1 and no
 * body to /v1/game_server_linkage/player_token. The reply reaches the callback through
 * CookedResponseDelegate.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * ゲームサーバーとの連携に関するAPI群です。ゲームサーバーとの連携のためのトークン発行を行います。
 */
public class GameServerLinkageApi
{
    /**
     * ゲームサーバー連携用のプレイヤートークンを要求します。
     * REST API: /v1/game_server_linkage/player_token
     * @param callback 結果を受け取るコールバック
     */
    public static void requestPlayerToken(ResponseCallback callback)
    {
        StringBuilder url = new StringBuilder();
        url.append("/v1/game_server_linkage").append("/player_token");

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.method = 1;
        request.send(new CookedResponseDelegate(callback));
    }
}
