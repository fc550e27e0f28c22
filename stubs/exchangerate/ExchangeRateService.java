/*
 * Stand-in for the public exchange-rate service that ExchangeRateTask fetches from (it can't be
 * reached here): a JDK HTTP server on a loopback port answering GET /latest?base=XXX with
 * {"date": "<today>", "rates": {"<code>": <rate>, ...}}, the units of each currency per one base.
 * The rates are cross rates computed from the reference table below (units per one euro), so every
 * base gets its own. An unknown base gets a 400 error answer.
 * Start it with: mvn -q -B compile && java -cp target/classes exchangerate.ExchangeRateService 8089
 * and point the app's "exchange_rate_endpoint" setting at http://127.0.0.1:8089/
 */
package exchangerate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ExchangeRateService {

    private static final Map<String, Double> UNITS_PER_EURO = new LinkedHashMap<>();

    static {
        String[] table = {
                "AUD 1.65", "BGN 1.9558", "BRL 5.90", "CAD 1.48", "CHF 0.95", "CNY 7.80", "CZK 25.2",
                "DKK 7.46", "EUR 1", "GBP 0.85", "HKD 8.40", "HUF 395", "IDR 17300", "ILS 4.00",
                "INR 90.0", "ISK 150", "JPY 160", "KRW 1480", "MXN 20.5", "MYR 4.90", "NOK 11.6",
                "NZD 1.80", "PHP 61.0", "PLN 4.30", "RON 4.97", "RUB 95.0", "SEK 11.4", "SGD 1.44",
                "THB 37.0", "TRY 35.0", "USD 1.08", "ZAR 19.8"};
        for (String row : table) {
            String[] parts = row.split(" ");
            UNITS_PER_EURO.put(parts[0], Double.parseDouble(parts[1]));
        }
    }

    private final HttpServer server;

    /**
     * Binds to the loopback address; port 0 takes a free one.
     */
    public ExchangeRateService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/latest", this::latest);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void latest(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String base = query != null && query.startsWith("base=") ? query.substring(5) : "EUR";
        Double basePerEuro = UNITS_PER_EURO.get(base);
        String body;
        int status;
        if (basePerEuro == null) {
            status = 400;
            body = "{\"error\": \"unknown base currency " + base + "\"}";
        } else {
            status = 200;
            StringBuilder rates = new StringBuilder();
            for (Map.Entry<String, Double> entry : UNITS_PER_EURO.entrySet()) {
                rates.append(rates.length() == 0 ? "" : ", ")
                        .append(String.format(Locale.ROOT, "\"%s\": %s", entry.getKey(), entry.getValue() / basePerEuro));
            }
            body = "{\"date\": \"" + LocalDate.now() + "\", \"base\": \"" + base + "\", \"rates\": {" + rates + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ExchangeRateService service = new ExchangeRateService(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Exchange-rate stand-in on http://127.0.0.1:" + service.getPort() + "/");
    }
}
