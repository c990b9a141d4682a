package backend;

import java.util.LinkedHashMap;

import static backend.Backend.map;

/**
 * Stands in for the payment gateway's request page (URLConfig.PADIPAY_REQ_URL), which is billing:
 * it records the request in table "gateway_request" (gateway_id, invoiceCode, amount, gateway_params,
 * gateway_date) and answers an HTML page saying the payment is pending and unpaid. It never reports a
 * payment, so no transaction becomes paid through it.
 */
final class PayGateway implements Backend.Area {

    @Override
    public void register(Backend b) {
        b.post(Backend.GATEWAY, req -> {
            String invoice = String.valueOf(req.param("invoiceCode"));
            String amount = String.valueOf(req.param("amount"));
            Backend.store().insert("gateway_request", "gateway_id", map("gateway_id", null,
                    "invoiceCode", invoice, "amount", amount,
                    "gateway_params", new LinkedHashMap<>(req.params()), "gateway_date", Store.now()));
            return "<html><head><title>Payment</title></head><body>"
                    + "<h3>Payment pending</h3>"
                    + "<p>Invoice " + escape(invoice) + ", amount " + escape(amount) + ": unpaid.</p>"
                    + "<p>The payment has not been received. It stays unpaid.</p>"
                    + "</body></html>";
        });
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
