// Stand-in for the app's server (not the real one): serves the app's POST paths and GET pages/images on 127.0.0.1.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * POST path with the form field {@code data} (a JSON object of strings) answers
 * {@code {"status":..,"message":..,"data":..}}; GET serves the agreement pages, the news/training
 * detail pages and images. State lives in memory, fresh from server/seed.json on each start.
 */
public class MlmmServer {
    private final Store store;
    private final HttpServer http;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();

    private MlmmServer(int port) throws IOException {
        try (InputStream in = resource("seed.json")) {
            store = new Store(JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject());
        }
        routes.put("Technician/IsExistTechnicianTel.ashx", store::isExistTel);
        routes.put("Technician/TechnicianLoginByPassword.ashx", store::loginByPassword);
        routes.put("SendVerificationCode.ashx", store::sendCode);
        routes.put("Technician/TechnicianLoginByPhone.ashx", store::loginByPhone);
        routes.put("Technician/CreateTechnicianAccount.ashx", store::register);
        routes.put("Technician/EditorTechnicianPassword.ashx", store::editPassword);
        routes.put("User/EditAccount.ashx", store::editAccount);
        routes.put("Technician/UploadTechnicianHeadImg.ashx", store::uploadHead);
        routes.put("Technician/GetTechnicianCenterInfo.ashx", store::centerInfo);
        routes.put("Technician/GetTechnicianCheckStatus.ashx", store::checkStatus);
        routes.put("Technician/UploadTechnicianInfo.ashx", store::uploadCertification);
        routes.put("Video/GetVideoList.ashx", store::videoList);
        routes.put("Article/GetArticleList.ashx", store::articleList);
        routes.put("GetAreaList.ashx", store::areaList);
        routes.put("Technician/GetTechnicianBalanceEntity.ashx", store::balance);
        routes.put("Technician/GetTechnicianApplyHistoryList.ashx", store::withdrawalRecords);
        routes.put("Technician/GetTechnicianCustomerList.ashx", store::customerList);
        routes.put("Technician/GetTechnicianOrderApprase.ashx", store::evaluations);
        routes.put("Order/GetTechnicianOrderList.ashx", store::orderList);
        routes.put("Order/GetTechnicianOrderDetailsInfo.ashx", store::orderDetails);
        routes.put("Order/TechnicianReceiveOrder.ashx", store::receiveOrder);
        routes.put("Order/TechnicianRefuseOrder.ashx", store::refuseOrder);
        routes.put("Order/ConfirmOrder.ashx", store::confirmOrder);
        routes.put("Order/DeleteOrder.ashx", store::deleteOrder);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seeded state on 127.0.0.1:port (0 picks a free port). */
    public static MlmmServer start(int port) throws IOException {
        return new MlmmServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last code sent to this phone (SendVerificationCode.ashx), or null. */
    public synchronized String lastCode(String phone) {
        return store.codes.get(phone);
    }

    /** The stored technician with this ID or login phone (fields as seeded, plus Password, Balance, Cert), or null. */
    public synchronized JsonObject technician(String idOrPhone) {
        JsonObject t = Store.byId(store.techs, idOrPhone);
        return t != null ? t : store.byAccount(idOrPhone);
    }

    /** The stored orders of all technicians (fields as OrderDetailModel reads them, plus TechnicianId, CustomerId). */
    public synchronized List<JsonObject> orders() {
        return store.orders;
    }

    /** An uploaded image by the path the server answered for it, or null. */
    public synchronized byte[] upload(String path) {
        return store.uploads.get(path);
    }

    private static InputStream resource(String name) {
        return MlmmServer.class.getClassLoader().getResourceAsStream("server/" + name);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (ex.getRequestMethod().equals("POST")) {
                Function<JsonObject, JsonObject> route = routes.get(path);
                if (route == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                    return;
                }
                JsonObject params = new JsonObject();
                for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                    if (pair.startsWith("data=")) {
                        params = JsonParser.parseString(URLDecoder.decode(pair.substring(5), UTF_8)).getAsJsonObject();
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", route.apply(params).toString().getBytes(UTF_8));
                return;
            }
            byte[] image = store.image(path);
            String page = store.detailPage(path);
            InputStream file = path.matches("\\w+\\.html") ? resource(path) : null;
            if (image != null) {
                send(ex, 200, image[0] == (byte) 0xFF ? "image/jpeg" : "image/png", image);
            } else if (page != null) {
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF_8));
            } else if (file != null) {
                try (file) {
                    send(ex, 200, "text/html; charset=utf-8", file.readAllBytes());
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Standalone: java stubs.server.MlmmServer [port], port 8686 by default. */
    public static void main(String[] args) throws IOException {
        MlmmServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("[mlmm-server] stand-in server listening on http://127.0.0.1:" + server.port() + "/");
    }
}
