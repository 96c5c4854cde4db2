package gameserver;

import static gameserver.ProgressRoutes.decode;
import static gameserver.ProgressRoutes.ints;
import static gameserver.ProgressRoutes.list;
import static gameserver.ProgressRoutes.num;
import static gameserver.ProgressRoutes.obj;
import static gameserver.ProgressRoutes.page;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.GameServer.ApiError;
import gameserver.GameServer.Exchange;
import gameserver.PlayerRoutes.Player;

/**
 * Part of the game-server stand-in: payment, kept in memory per player. Products come from the
 * content file ("payment_products": id, name, currency_id, price, type, label,
 * platform_product_id, item_set, max_round), as does each new player's virtual currency
 * ("virtual_currency_balances": currency id to amount). Store purchases go through transactions
 * (created, cancelled or aborted by the client, closed by a receipt). A store receipt is never
 * taken: its signature can only be checked with the store's key, which isn't here, so every
 * receipt is answered PLATFORM_RECEIPT_INVALID. Virtual currency buys products of its currency.
 */
public final class PaymentRoutes {

    private final PlayerRoutes players;
    private final JSONObject content;
    /** transaction id to {"transaction_id", "player_id", "product_id", "quantity", "state", "created_at", ...} */
    private final Map<String, JSONObject> transactions = new LinkedHashMap<>();
    private final Map<Integer, Map<Integer, Integer>> balances = new HashMap<>();
    private final Map<Integer, Map<Integer, Integer>> bought = new HashMap<>();
    private final Map<Integer, Map<Integer, Integer>> boxRounds = new HashMap<>();
    private int nextTransaction = 1;

    PaymentRoutes(GameServer server, JSONObject content) {
        players = server.players;
        this.content = content;
        server.route("GET", "/v2/payment/products", this::products);
        server.route("GET", "/v2/payment/product/([0-9]+)", ex -> ex.reply(200, obj("product", product(num(ex.group(1))))));
        server.route("POST", "/v2/payment/transaction", this::openTransaction);
        server.route("PUT", "/v2/payment/transaction/([^/]+)", this::endTransaction);
        server.route("DELETE", "/v2/payment/product_transaction/([0-9]+)", this::endTransaction);
        server.route("POST", "/v2/payment/transaction/([^/]+)", this::receipt);
        server.route("GET", "/v2/payment/sakasho_transaction_state/([0-9,]+)", this::transactionStates);
        server.route("GET", "/v2/payment/bought_quantity/([0-9,]+)", this::boughtQuantity);
        server.route("POST", "/v2/virtual_currency", this::buyWithVirtualCurrency);
        server.route("POST", "/v2/virtual_currency/([^/]+)", this::buyWithVirtualCurrency);
        server.route("PATCH", "/v2/virtual_currency/([^/]+)", this::buyWithVirtualCurrency);
        server.route("GET", "/v2/virtual_currency/balances/([0-9,]+)", ex -> ex.reply(200, obj("balances", balances(me(ex), ex.group(1)))));
        server.route("GET", "/v1/payment/lot_products/([0-9]+)/player_box", ex -> playerBox(ex, false));
        server.route("PUT", "/v1/payment/lot_products/([0-9]+)/player_box/upgrade", ex -> playerBox(ex, true));
        server.route("GET", "/v1/platform_payment/google/platform_products", this::platformProducts);
        server.route("GET", "/v1/platform_payment/payment_histories", this::paymentHistories);
        server.route("GET", "/v1/platform_payment/purchased_count/([^/]+)", this::purchasedCount);
        server.route("POST", "/v1/platform_payment/google/inventories", ex -> refuseReceipt(ex.json("REQUEST_BODY_JSON_PARSE_ERROR")));
        server.route("POST", "/v1/platform_payment/google/subscription_continuation_bonus", this::continuationBonus);
    }

    private Player me(Exchange ex) throws ApiError {
        return players.sessionPlayer(ex);
    }

    private List<JSONObject> allProducts() throws Exception {
        return list(content.optJSONArray("payment_products"));
    }

    private JSONObject product(int id) throws Exception {
        for (JSONObject p : allProducts()) {
            if (p.getInt("id") == id) {
                return p;
            }
        }
        throw new ApiError(404, "PRODUCT_NOT_FOUND", "no product " + id);
    }

    /** Products of the currency (and type, label, master group when asked), one page of them. */
    private void products(Exchange ex) throws Exception {
        me(ex);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : allProducts()) {
            if (p.getInt("currency_id") != num(ex.query.getOrDefault("currency_id", "0"))
                    || ex.query.containsKey("type") && p.optInt("type") != num(ex.query.get("type"))
                    || ex.query.containsKey("label") && p.optInt("label", -1) != num(ex.query.get("label"))
                    || ex.query.containsKey("master_group_name") && !ex.query.get("master_group_name").equals(p.optString("master_group_name"))) {
                continue;
            }
            JSONObject copy = new JSONObject(p.toString());
            if (!"true".equals(ex.query.get("with_item_set_detail"))) {
                copy.remove("item_set");
            }
            found.add(copy);
        }
        ex.reply(200, page(found, ex.query, "products"));
    }

    private synchronized void openTransaction(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        JSONObject product = product(body.getInt("product_id"));
        for (JSONObject t : transactions.values()) {
            if (t.getInt("player_id") == p.id && t.getInt("product_id") == product.getInt("id") && t.getString("state").equals("open")) {
                throw new ApiError(409, "PRODUCT_TRANSACTION_EXISTS", t.getString("transaction_id"));
            }
        }
        String id = "T" + nextTransaction++;
        JSONObject t = obj("transaction_id", id, "player_id", p.id, "product_id", product.getInt("id"),
                "quantity", body.getInt("quantity"), "price", body.opt("price"),
                "price_amount_micros", body.opt("price_amount_micros"), "currency_code", body.opt("currency_code"),
                "state", "open", "created_at", System.currentTimeMillis() / 1000);
        transactions.put(id, t);
        ex.reply(200, new JSONObject(t.toString()));
    }

    /** The player's open transaction: by id (group 1 of a transaction path) or by product. */
    private JSONObject openTransactionOf(Exchange ex) throws Exception {
        Player p = me(ex);
        for (JSONObject t : transactions.values()) {
            boolean named = ex.path.contains("/product_transaction/") ? t.getInt("product_id") == num(ex.group(1))
                    : t.getString("transaction_id").equals(decode(ex.group(1)));
            if (named && t.getInt("player_id") == p.id) {
                if (!t.getString("state").equals("open")) {
                    throw new ApiError(409, "TRANSACTION_INVALID", t.getString("transaction_id") + " is " + t.getString("state"));
                }
                return t;
            }
        }
        throw new ApiError(404, "TRANSACTION_NOT_FOUND", ex.group(1));
    }

    /** The client ends a transaction without a purchase: action 0 cancelled, 1 aborted. */
    private synchronized void endTransaction(Exchange ex) throws Exception {
        JSONObject t = openTransactionOf(ex);
        t.put("state", ex.json("REQUEST_BODY_JSON_PARSE_ERROR").getInt("action") == 0 ? "cancelled" : "aborted");
        ex.reply(200, new JSONObject(t.toString()));
    }

    private synchronized void receipt(Exchange ex) throws Exception {
        JSONObject t = openTransactionOf(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        t.put("state", "receipt_invalid");
        refuseReceipt(body.optJSONObject("iab") != null ? body.getJSONObject("iab") : body);
    }

    private static void refuseReceipt(JSONObject receipt) throws ApiError {
        throw new ApiError(400, "PLATFORM_RECEIPT_INVALID", receipt.has("signature")
                ? "the store's signature can't be checked here" : "no signature");
    }

    private synchronized void transactionStates(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONArray states = new JSONArray();
        for (int productId : ints(ex.group(1))) {
            String state = "none";
            for (JSONObject t : transactions.values()) {
                if (t.getInt("player_id") == p.id && t.getInt("product_id") == productId) {
                    state = t.getString("state");
                }
            }
            states.put(obj("product_id", productId, "state", state));
        }
        ex.reply(200, obj("sakasho_transaction_states", states));
    }

    private synchronized void boughtQuantity(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONArray list = new JSONArray();
        for (int productId : ints(ex.group(1))) {
            list.put(obj("product_id", productId, "bought_quantity", bought.getOrDefault(p.id, Map.of()).getOrDefault(productId, 0)));
        }
        ex.reply(200, obj("bought_quantities", list));
    }

    private Map<Integer, Integer> wallet(Player p) throws Exception {
        if (!balances.containsKey(p.id)) {
            Map<Integer, Integer> w = new HashMap<>();
            JSONObject start = content.optJSONObject("virtual_currency_balances");
            for (Iterator<String> it = start == null ? List.<String>of().iterator() : start.keys(); it.hasNext(); ) {
                String currency = it.next();
                w.put(num(currency), start.getInt(currency));
            }
            balances.put(p.id, w);
        }
        return balances.get(p.id);
    }

    private synchronized JSONArray balances(Player p, String ids) throws Exception {
        JSONArray list = new JSONArray();
        for (int currency : ints(ids)) {
            list.put(obj("client_virtual_currency_id", currency, "quantity", wallet(p).getOrDefault(currency, 0)));
        }
        return list;
    }

    /**
     * Buys with virtual currency. On /v2/virtual_currency/{names} the same answer also saves the
     * body's player_saved_data under those names: POST replaces them, PATCH merges into them.
     */
    private synchronized void buyWithVirtualCurrency(Exchange ex) throws Exception {
        Player p = me(ex);
        JSONObject body = ex.json("REQUEST_BODY_JSON_PARSE_ERROR");
        JSONObject product = product(body.getInt("product_id"));
        int currency = body.getInt("client_virtual_currency_id");
        if (product.getInt("currency_id") != currency) {
            throw new ApiError(403, "INVALID_CURRENCY_ID", "product " + product.getInt("id") + " is not sold for " + currency);
        }
        int quantity = body.getInt("quantity");
        int cost = product.getInt("price") * quantity;
        int balance = wallet(p).getOrDefault(currency, 0);
        if (cost > balance) {
            throw new ApiError(409, "INSUFFICIENT_CURRENCY_QUANTITY", "costs " + cost + ", balance " + balance);
        }
        JSONObject saved = new JSONObject();
        if (!ex.path.equals("/v2/virtual_currency")) {
            JSONObject data = body.getJSONObject("player_saved_data");
            for (String name : ProgressRoutes.names(ex.group(1))) {
                JSONObject value = data.optJSONObject(name) != null ? data.getJSONObject(name) : new JSONObject();
                JSONObject old = p.data.get(name);
                if (ex.method.equals("PATCH") && old != null) {
                    for (Iterator<String> it = value.keys(); it.hasNext(); ) {
                        String key = it.next();
                        old.put(key, value.get(key));
                    }
                    value = old;
                }
                p.data.put(name, value);
                saved.put(name, value);
            }
        }
        wallet(p).put(currency, balance - cost);
        bought.computeIfAbsent(p.id, k -> new HashMap<>()).merge(product.getInt("id"), quantity, Integer::sum);
        ex.reply(200, obj("product_id", product.getInt("id"), "quantity", quantity, "cost", cost,
                "balances", balances(p, String.valueOf(currency)), "player_saved_data", saved));
    }

    /** A box lot's box of the player: round 1 at first, one more on each upgrade up to max_round. */
    private synchronized void playerBox(Exchange ex, boolean upgrade) throws Exception {
        Player p = me(ex);
        JSONObject product = product(num(ex.group(1)));
        if (product.optInt("type") != 1) {
            throw new ApiError(404, "LOT_PRODUCT_NOT_FOUND", "product " + product.getInt("id") + " is no box lot");
        }
        Map<Integer, Integer> rounds = boxRounds.computeIfAbsent(p.id, k -> new HashMap<>());
        int round = rounds.getOrDefault(product.getInt("id"), 1);
        if (upgrade) {
            if (round >= product.optInt("max_round", 1)) {
                throw new ApiError(409, "PLAYER_BOX_ALREADY_MAX_ROUND", "round " + round);
            }
            rounds.put(product.getInt("id"), ++round);
        }
        ex.reply(200, obj("player_box", obj("lot_product_id", product.getInt("id"), "round", round,
                "max_round", product.optInt("max_round", 1))));
    }

    /** The bonus for a running subscription: none runs, as no store purchase is ever taken. */
    private synchronized void continuationBonus(Exchange ex) throws Exception {
        Player p = me(ex);
        for (JSONObject t : transactions.values()) {
            if (t.getInt("player_id") == p.id && t.getString("state").equals("paid") && product(t.getInt("product_id")).optInt("type") == 3) {
                ex.reply(200, obj("product_id", t.getInt("product_id"), "bonus_given", true));
                return;
            }
        }
        throw new ApiError(404, "RESOURCE_NOT_FOUND", "player " + p.id + " has no running subscription");
    }

    /** Store products (those with a platform_product_id), ten a page; the cursor is the next index. */
    private void platformProducts(Exchange ex) throws Exception {
        me(ex);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : allProducts()) {
            if (p.has("platform_product_id")) {
                all.add(obj("id", p.getInt("id"), "name", p.optString("name"), "price", p.optInt("price"),
                        "platform_product_sku", obj("platform_sku", p.getString("platform_product_id"))));
            }
        }
        int from = num(ex.query.getOrDefault("cursor", "0"));
        JSONArray list = new JSONArray();
        for (int i = from; i < all.size() && i < from + 10; i++) {
            list.put(all.get(i));
        }
        ex.reply(200, obj("platform_products", list, "next_cursor", from + 10 < all.size() ? String.valueOf(from + 10) : null));
    }

    /** The player's store transactions begun in the month, with how each ended. */
    private synchronized void paymentHistories(Exchange ex) throws Exception {
        Player p = me(ex);
        int year = num(ex.query.get("year"));
        int month = num(ex.query.get("month"));
        JSONArray list = new JSONArray();
        for (JSONObject t : transactions.values()) {
            ZonedDateTime at = Instant.ofEpochSecond(t.getLong("created_at")).atZone(ZoneOffset.UTC);
            if (t.getInt("player_id") == p.id && at.getYear() == year && at.getMonthValue() == month) {
                list.put(new JSONObject(t.toString()));
            }
        }
        ex.reply(200, obj("year", year, "month", month, "payment_histories", list));
    }

    /** Store purchases are never taken here, so the count is of transactions that closed paid: none. */
    private synchronized void purchasedCount(Exchange ex) throws Exception {
        Player p = me(ex);
        String key = decode(ex.group(1));
        int count = 0;
        for (JSONObject t : transactions.values()) {
            if (t.getInt("player_id") == p.id && t.getString("state").equals("paid")
                    && key.equals(product(t.getInt("product_id")).optString("platform_product_id"))) {
                count++;
            }
        }
        ex.reply(200, obj("platform_product_unique_key", key, "purchased_count", count));
    }
}
