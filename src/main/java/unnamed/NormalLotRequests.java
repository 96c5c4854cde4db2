package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class NormalLotRequests {

    /**
     * 当せん品の購入をリクエストします。
     * @param nlId 当せん品の購入をリクエストするnl_id
     * @param quantity 購入数
     * @param callback リクエストの実行結果を通知する callback
     */
   public static void purchaseNormalLot(int nlId, int quantity, ResponseCallback callback) {

       // /v1/normal_lot_product/normal_lot_items/{nl_id}?quantity={quantity}

       StringBuilder url_sb = new StringBuilder();
       // Neither nlId nor quantity is checked, so zero or negative values go into the URL
       // unchanged, e.g. nlId 9, quantity 2 -> ".../normal_lot_items/9?quantity=2".
       url_sb.append("/v1/normal_lot_product/normal_lot_items/")
             .append(nlId)
             .append("?quantity=")
             .append(quantity);

       String url = url_sb.toString();
       SakashoRequest req = new SakashoRequest();
       req.url = url;
       // method is not set here, unlike most requests in these files.
       req.send(new CookedResponseDelegate(callback));
   }
}
