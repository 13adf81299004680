// Stand-in for the app's server (not the real one): its in-memory state, seeded from server/seed.json, and its replies.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BinaryOperator;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Store {
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final String[] ORDER_STATES = {"", "待接单", "服务中", "已完成", "退款中", "已退款", "已拒绝"};
    static final String[] TX_STATES = {"提现中", "已提现", "已驳回"};
    static final String[] CERT_KEYS = {"ID", "NickName", "Gender", "HeadImg", "RealName", "MobilePhone", "Province",
            "City", "Area", "Longitude", "Latitude", "Address", "IDCardFront", "IDCardBack", "HealthCard",
            "Certificate", "Status", "RefuseReason"};

    final List<JsonObject> techs = new ArrayList<>(), customers = new ArrayList<>(), orders = new ArrayList<>(),
            news = new ArrayList<>(), videos = new ArrayList<>(), withdrawals = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Set<String> knownImages = new HashSet<>();
    final JsonObject areas;
    final Random random = new Random();
    int uploadSeq;

    Store(JsonObject seed) {
        LocalDate today = LocalDate.now();
        seed.getAsJsonArray("technicians").forEach(e -> techs.add(e.getAsJsonObject()));
        seed.getAsJsonArray("customers").forEach(e -> customers.add(e.getAsJsonObject()));
        JsonArray projects = seed.getAsJsonArray("projects");
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject row = e.getAsJsonObject(), o = new JsonObject(), c = byId(customers, s(row, "C"));
            JsonObject pr = projects.get(row.get("P").getAsInt()).getAsJsonObject();
            int d = row.get("d").getAsInt(), st = row.get("s").getAsInt(), n = row.has("n") ? row.get("n").getAsInt() : 1;
            LocalDateTime work = today.plusDays(d).atTime(LocalTime.parse(s(row, "t")));
            LocalDate pay = today.plusDays(Math.min(d, 0));
            BigDecimal price = new BigDecimal(s(pr, "price"));
            String cut = s(row, "cut"), pts = row.has("pts") ? s(row, "pts") : "0", disc = cut.isEmpty() ? "9.5" : "10";
            BigDecimal paid = price.multiply(BigDecimal.valueOf(n)).multiply(new BigDecimal(disc)).divide(BigDecimal.TEN)
                    .subtract(new BigDecimal(cut.isEmpty() ? "0" : cut)).subtract(new BigDecimal(pts));
            o.addProperty("ID", s(row, "ID"));
            o.addProperty("TechnicianId", s(row, "T"));
            o.addProperty("CustomerId", s(c, "ID"));
            o.addProperty("OrderCode", "MLM" + pay.format(DateTimeFormatter.BASIC_ISO_DATE) + s(row, "ID"));
            setState(o, st);
            o.addProperty("smallimg", s(pr, "img"));
            o.addProperty("F_ProjectName", s(pr, "name"));
            o.addProperty("F_ProjectPrice", s(pr, "price"));
            o.addProperty("Nums", n);
            o.addProperty("cutAmount", cut);
            o.addProperty("VIPPointAmount", pts);
            o.addProperty("VIPDiscount", disc);
            o.addProperty("payMoney", money(paid));
            o.addProperty("F_Description", s(row, "note"));
            o.addProperty("LinkName", s(c, "Name"));
            o.addProperty("LinkPhone", s(c, "Phone"));
            o.addProperty("SHAddress", s(c, "Address"));
            o.addProperty("SHAddressRemark", s(c, "Address") + s(c, "Room"));
            o.addProperty("workDate", FMT.format(work));
            o.addProperty("WorkOrderPayment", "微信支付");
            o.addProperty("payDate", FMT.format(pay.atTime(8, 30)));
            if (st >= 2 && st <= 5) o.addProperty("receivelDate", FMT.format(pay.atTime(9, 0)));
            if (st == 3) o.addProperty("confirmDate", FMT.format(work.plusHours(2)));
            if (st == 4 || st == 5) o.addProperty("refundDate", FMT.format(work));
            if (st == 5) {
                o.addProperty("agreeRefundDate", FMT.format(work.plusDays(1)));
                o.addProperty("agreeRefundAmount", money(paid));
                o.addProperty("agreeRefundCutAmount", money(paid));
            }
            JsonArray ev = row.getAsJsonArray("ev");
            o.addProperty("appraisestatus", ev == null ? 0 : 1);
            o.addProperty("appraisestatusStr", ev == null ? "未评价" : "已评价");
            if (ev != null) {
                o.addProperty("appraiseDate", FMT.format(work.plusHours(3)));
                o.addProperty("TechnicianGrade", ev.get(0).getAsInt());
                o.addProperty("ProjectGrade", ev.get(1).getAsInt());
                o.addProperty("appraiseContent", ev.get(2).getAsString());
                o.addProperty("appraiseImg", ev.size() > 3 ? ev.get(3).getAsString() : "");
            }
            orders.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("withdrawals")) {
            JsonObject row = e.getAsJsonObject(), w = new JsonObject(), t = byId(techs, s(row, "T"));
            LocalDateTime at = today.plusDays(row.get("d").getAsInt()).atTime(10, 0);
            int st = row.get("s").getAsInt();
            w.addProperty("ID", s(row, "ID"));
            w.addProperty("TechnicianId", s(t, "ID"));
            w.addProperty("orderCode", "TX" + at.format(DateTimeFormatter.BASIC_ISO_DATE) + s(row, "ID"));
            w.addProperty("Amount", s(row, "amount"));
            w.addProperty("sxf", s(row, "fee"));
            w.addProperty("RealyAmount", money(new BigDecimal(s(row, "amount")).subtract(new BigDecimal(s(row, "fee")))));
            w.addProperty("F_CheckStatus", String.valueOf(st));
            w.addProperty("CheckStatuStr", TX_STATES[st]);
            w.addProperty("CardOwner", s(t, "F_RealName"));
            w.addProperty("Phone", s(t, "MobilePhone"));
            w.addProperty("BankName", s(row, "bank"));
            w.addProperty("BankCard", s(row, "card"));
            w.addProperty("F_CreateDate", FMT.format(at));
            w.addProperty("F_ApplyDate", FMT.format(at));
            w.addProperty("F_TrueDate", st == 1 ? FMT.format(at.plusDays(1).withHour(15)) : "");
            withdrawals.add(w);
        }
        addArticles(news, seed.getAsJsonArray("newsTopics"), "6", "news", "美业资讯");
        addArticles(videos, seed.getAsJsonArray("videoTopics"), "7", "video", "技师培训");
        areas = seed.getAsJsonObject("areas");
        for (List<JsonObject> l : List.of(techs, customers, orders, news, videos)) l.forEach(this::collectImages);
    }

    /** Thirteen items (a full page of ten and a part page), newest first, cycling through the topics. */
    private void addArticles(List<JsonObject> list, JsonArray topics, String idHead, String dir, String series) {
        for (int i = 1; i <= 13; i++) {
            String id = idHead + String.format("%03d", i), topic = topics.get((i - 1) % topics.size()).getAsString();
            JsonObject a = new JsonObject();
            a.addProperty("ID", id);
            a.addProperty("MainTitle", series + "第" + (14 - i) + "期：" + topic);
            a.addProperty("CoverImg", "upload/" + dir + "/" + id + ".png");
            a.addProperty("ReadNum", 30 + 17 * i);
            a.addProperty("Brief", topic + "的要点与日常建议");
            a.addProperty("webaddr", dir + "/" + id + ".html");
            a.addProperty("F_CreateDate", FMT.format(LocalDate.now().minusDays(i - 1).atTime(10, 0)));
            list.add(a);
        }
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(m -> collectImages(m.getValue()));
        else if (e.isJsonPrimitive() && e.getAsString().startsWith("upload/")) knownImages.add(e.getAsString());
    }

    // ---- helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static JsonObject reply(int status, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        if (data != null) r.add("data", data);
        return r;
    }

    static JsonObject ok(String message, JsonElement data) {
        return reply(1, message, data);
    }

    static JsonObject fail(String message) {
        return reply(0, message, null);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    /** Ten a page, PageIndex from 1; a page past the end is empty. */
    static JsonObject page(JsonObject p, List<JsonObject> all) {
        int from = (Integer.parseInt(p.has("PageIndex") ? s(p, "PageIndex") : "1") - 1) * 10;
        return ok("获取成功", array(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))));
    }

    static JsonObject byId(List<JsonObject> list, String id) {
        return list.stream().filter(o -> s(o, "ID").equals(id)).findFirst().orElse(null);
    }

    JsonObject byAccount(String phone) {
        return techs.stream().filter(t -> s(t, "Account").equals(phone)).findFirst().orElse(null);
    }

    List<JsonObject> ordersOf(String techId, Predicate<JsonObject> filter) {
        return orders.stream().filter(o -> s(o, "TechnicianId").equals(techId)).filter(filter)
                .sorted(Comparator.comparing((JsonObject o) -> s(o, "workDate")).reversed()).collect(Collectors.toList());
    }

    static void setState(JsonObject order, int state) {
        order.addProperty("status", state);
        order.addProperty("statusStr", ORDER_STATES[state]);
    }

    static String now() {
        return FMT.format(LocalDateTime.now());
    }

    /** Stores an uploaded Base64 image and answers the path it is served at ("" for no image). */
    String saveImage(String base64, String dir, String owner) {
        if (base64.isEmpty()) return "";
        byte[] b = Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
        String path = "upload/" + dir + "/" + owner + "_" + (++uploadSeq) + (b[0] == (byte) 0xFF ? ".jpg" : ".png");
        uploads.put(path, b);
        return path;
    }

    /** An uploaded image, or a small generated PNG for an image path of the seed; null for others. */
    byte[] image(String path) throws IOException {
        if (uploads.containsKey(path)) return uploads.get(path);
        if (!knownImages.contains(path)) return null;
        // For an image path found in the seed data, the stub serves a 64×64 PNG filled with one
        // colour taken from the path's hash code, not a real picture.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The detail page of a news article or training video, by its webaddr; null for others. */
    String detailPage(String path) {
        JsonObject a = news.stream().filter(o -> s(o, "webaddr").equals(path)).findFirst()
                .orElse(videos.stream().filter(o -> s(o, "webaddr").equals(path)).findFirst().orElse(null));
        if (a == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(a, "MainTitle") + "</title></head><body><h3>"
                + s(a, "MainTitle") + "</h3><p>" + s(a, "F_CreateDate") + "</p><img src=\"/" + s(a, "CoverImg")
                + "\" width=\"100%\"><p>" + s(a, "Brief") + "。</p></body></html>";
    }

    // ---- login, registration, SMS

    JsonObject isExistTel(JsonObject p) {
        return byAccount(s(p, "phone")) == null ? ok("该手机号未注册，请先注册", null) : fail("该手机号已注册");
    }

    private void newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // This stub only prints the verification code to standard output and keeps it in `codes`
        // for the tests; unlike the real server's SMS endpoint, it sends no SMS to the phone.
        System.out.println("[mlmm-server] SMS code for " + phone + ": " + code);
    }

    JsonObject sendCode(JsonObject p) {
        if (s(p, "Phone").isEmpty()) return fail("请输入手机号");
        newCode(s(p, "Phone"));
        return ok("验证码已发送", null);
    }

    private static JsonObject loginReply(JsonObject t) {
        JsonArray a = new JsonArray();
        a.add(pick(t, "ID", "Account", "F_RealName", "F_NickName", "F_HeadIcon", "F_Gender", "MobilePhone", "InviteCode"));
        return ok("登录成功", a);
    }

    JsonObject loginByPassword(JsonObject p) {
        JsonObject t = byAccount(s(p, "phone"));
        if (t == null) return fail("该手机号未注册");
        if (!s(t, "Password").equals(s(p, "password"))) return fail("密码错误，请重新输入");
        return loginReply(t);
    }

    JsonObject loginByPhone(JsonObject p) {
        JsonObject t = byAccount(s(p, "phone"));
        if (t == null) return fail("该手机号未注册");
        if (s(p, "code").isEmpty() || !s(p, "code").equals(codes.get(s(p, "phone")))) return fail("验证码错误");
        return loginReply(t);
    }

    JsonObject register(JsonObject p) {
        String phone = s(p, "phone");
        if (phone.isEmpty()) return fail("请输入手机号");
        if (byAccount(phone) != null) return fail("该手机号已注册");
        if (s(p, "registcode").isEmpty() || !s(p, "registcode").equals(codes.get(phone))) return fail("验证码错误");
        if (s(p, "password").isEmpty()) return fail("请设置密码");
        if (techs.stream().noneMatch(t -> s(t, "InviteCode").equals(s(p, "invitecode")))) return fail("邀请码不存在");
        JsonObject t = new JsonObject();
        String id = String.valueOf(1001 + techs.size());
        t.addProperty("ID", id);
        t.addProperty("Account", phone);
        t.addProperty("Password", s(p, "password"));
        for (String k : new String[]{"F_RealName", "F_NickName", "F_HeadIcon", "Gender"}) t.addProperty(k, "");
        t.addProperty("F_Gender", 0);
        t.addProperty("MobilePhone", phone);
        t.addProperty("InviteCode", "MLM" + id);
        t.addProperty("Balance", "0");
        techs.add(t);
        return ok("注册成功，您的邀请码为MLM" + id, null);
    }

    // ---- account

    JsonObject editPassword(JsonObject p) {
        JsonObject t = byId(techs, s(p, "id"));
        if (t == null) return fail("用户不存在");
        if (!s(t, "Password").equals(s(p, "oldpwd"))) return fail("原密码不正确");
        if (s(p, "newpwd").isEmpty()) return fail("请输入新密码");
        t.addProperty("Password", s(p, "newpwd"));
        return ok("密码修改成功", null);
    }

    JsonObject editAccount(JsonObject p) {
        JsonObject t = byId(techs, s(p, "F_UserId")), holder = byAccount(s(p, "NewPhone"));
        if (t == null) return fail("用户不存在");
        if (s(p, "NewPhone").isEmpty()) return fail("请输入手机号");
        if (s(p, "code").isEmpty() || !s(p, "code").equals(codes.get(s(p, "NewPhone")))) return fail("验证码错误");
        if (holder != null && holder != t) return fail("该手机号已被其他账号绑定");
        if (s(t, "MobilePhone").equals(s(t, "Account"))) t.addProperty("MobilePhone", s(p, "NewPhone"));
        t.addProperty("Account", s(p, "NewPhone"));
        return ok("手机号修改成功", null);
    }

    JsonObject uploadHead(JsonObject p) {
        JsonObject t = byId(techs, s(p, "TechnicianId"));
        if (t == null) return fail("用户不存在");
        if (!s(p, "HeadImg").isEmpty()) t.addProperty("F_HeadIcon", saveImage(s(p, "HeadImg"), "head", s(t, "ID")));
        if (!s(p, "Phone").isEmpty()) t.addProperty("MobilePhone", s(p, "Phone"));
        return ok("资料修改成功", null);
    }

    /** Figures of the technician's orders: paid in the range (orderCount/Amount), finished in it (confirmCount/Amount). */
    JsonObject centerInfo(JsonObject p) {
        JsonObject t = byId(techs, s(p, "TechnicianId"));
        if (t == null) return fail("用户不存在");
        int type = Integer.parseInt(s(p, "timeType"));
        LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
        Predicate<String> in = date -> {
            if (date.isEmpty()) return false;
            LocalDate d = LocalDate.parse(date.substring(0, 10));
            return type == 1 ? d.equals(today) : type == 2 ? !d.isBefore(monday) && d.isBefore(monday.plusDays(7))
                    : d.getYear() == today.getYear() && d.getMonth() == today.getMonth();
        };
        List<JsonObject> paid = ordersOf(s(t, "ID"), o -> in.test(s(o, "payDate")));
        List<JsonObject> done = ordersOf(s(t, "ID"), o -> o.get("status").getAsInt() == 3 && in.test(s(o, "confirmDate")));
        JsonObject d = pick(t, "F_Gender", "Gender", "MobilePhone", "F_RealName", "F_HeadIcon");
        d.addProperty("orderCount", String.valueOf(paid.size()));
        d.addProperty("orderAmount", sum(paid));
        d.addProperty("confirmCount", String.valueOf(done.size()));
        d.addProperty("confirmAmount", sum(done));
        JsonArray a = new JsonArray();
        a.add(d);
        return ok("获取成功", a);
    }

    static String sum(List<JsonObject> orders) {
        return money(orders.stream().map(o -> new BigDecimal(s(o, "payMoney"))).reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    JsonObject checkStatus(JsonObject p) {
        JsonObject t = byId(techs, s(p, "id"));
        if (t == null) return fail("用户不存在");
        JsonObject c = t.has("Cert") ? t.getAsJsonObject("Cert") : new JsonObject(), d = new JsonObject();
        for (String k : CERT_KEYS) d.addProperty(k, s(c, k));
        d.addProperty("ID", s(t, "ID"));
        if (s(c, "Status").isEmpty()) d.addProperty("Status", "0");
        return ok("获取成功", d);
    }

    JsonObject uploadCertification(JsonObject p) {
        JsonObject t = byId(techs, s(p, "id"));
        if (t == null) return fail("用户不存在");
        String state = s(t.getAsJsonObject("Cert"), "Status");
        if (!state.isEmpty() && !state.equals("0") && !state.equals("3")) return fail("资料已提交，请勿重复提交");
        JsonObject c = new JsonObject(), old = t.getAsJsonObject("Cert");
        String id = s(t, "ID");
        // A photo sent empty was not picked again: the stored one stays.
        BinaryOperator<String> photo = (field, key) -> s(p, field).isEmpty() ? s(old, key) : saveImage(s(p, field), "cert", id);
        c.addProperty("NickName", s(p, "nickname"));
        c.addProperty("RealName", s(p, "nickname"));
        c.addProperty("MobilePhone", s(p, "phone"));
        c.addProperty("Gender", s(p, "gender"));
        c.addProperty("HeadImg", photo.apply("headimg", "HeadImg"));
        c.addProperty("Province", s(p, "province"));
        c.addProperty("City", s(p, "city"));
        c.addProperty("Area", s(p, "area"));
        c.addProperty("Certificate", photo.apply("certificate", "Certificate"));
        c.addProperty("HealthCard", photo.apply("healthcard", "HealthCard"));
        c.addProperty("IDCardFront", photo.apply("frontcard", "IDCardFront"));
        c.addProperty("IDCardBack", photo.apply("backcard", "IDCardBack"));
        c.addProperty("Status", "1");
        c.addProperty("RefuseReason", "资料审核中，请耐心等待");
        t.add("Cert", c);
        return ok("提交成功，请等待审核", null);
    }

    // ---- lists

    JsonObject videoList(JsonObject p) {
        return page(p, videos);
    }

    JsonObject articleList(JsonObject p) {
        return page(p, news);
    }

    JsonObject areaList(JsonObject p) {
        JsonArray provinces = new JsonArray();
        areas.entrySet().forEach(pe -> {
            JsonObject prov = new JsonObject();
            JsonArray cities = new JsonArray();
            pe.getValue().getAsJsonObject().entrySet().forEach(ce -> {
                JsonObject city = new JsonObject();
                JsonArray districts = new JsonArray();
                ce.getValue().getAsJsonArray().forEach(q -> {
                    JsonObject district = new JsonObject();
                    district.add("quName", q);
                    districts.add(district);
                });
                city.addProperty("shiName", ce.getKey());
                city.add("quList", districts);
                cities.add(city);
            });
            prov.addProperty("shengName", pe.getKey());
            prov.add("shiList", cities);
            provinces.add(prov);
        });
        return ok("获取成功", provinces);
    }

    JsonObject balance(JsonObject p) {
        JsonObject t = byId(techs, s(p, "TechnicianId"));
        if (t == null) return fail("用户不存在");
        JsonArray a = new JsonArray();
        a.add(pick(t, "Balance"));
        return ok("获取成功", a);
    }

    JsonObject withdrawalRecords(JsonObject p) {
        return page(p, withdrawals.stream().filter(w -> s(w, "TechnicianId").equals(s(p, "TechnicianId"))
                        && s(w, "F_CheckStatus").equals(s(p, "state")))
                .sorted(Comparator.comparing((JsonObject w) -> s(w, "F_CreateDate")).reversed()).collect(Collectors.toList()));
    }

    // ---- orders

    /** statusType 0 待接单, 1 进行中, 2 已完成, 3 售后 (退款中, 已退款). */
    JsonObject orderList(JsonObject p) {
        int type = Integer.parseInt(s(p, "statusType"));
        return page(p, ordersOf(s(p, "TechinianId"), o -> {
            int st = o.get("status").getAsInt();
            return type == 3 ? st == 4 || st == 5 : st == type + 1;
        }));
    }

    JsonObject orderDetails(JsonObject p) {
        JsonObject o = byId(orders, s(p, "OrderId"));
        if (o == null) return fail("订单不存在");
        JsonArray a = new JsonArray();
        a.add(o);
        return ok("获取成功", a);
    }

    private JsonObject move(JsonObject p, int from, int to, String dateKey, String done, String refused) {
        JsonObject o = byId(orders, s(p, "OrderId"));
        if (o == null) return fail("订单不存在");
        if (o.get("status").getAsInt() != from) return fail(refused);
        setState(o, to);
        o.addProperty(dateKey, now());
        return ok(done, null);
    }

    JsonObject receiveOrder(JsonObject p) {
        return move(p, 1, 2, "receivelDate", "接单成功", "该订单不是待接单状态，无法接单");
    }

    JsonObject refuseOrder(JsonObject p) {
        return move(p, 1, 6, "refuseDate", "已拒绝该订单", "该订单不是待接单状态，无法拒绝");
    }

    JsonObject confirmOrder(JsonObject p) {
        return move(p, 2, 3, "confirmDate", "服务已完成", "该订单不在服务中，无法完成");
    }

    JsonObject deleteOrder(JsonObject p) {
        JsonObject o = byId(orders, s(p, "OrderId"));
        if (o == null) return fail("订单不存在");
        int st = o.get("status").getAsInt();
        if (st != 3 && st != 5 && st != 6) return fail("该订单尚未结束，不能删除");
        orders.remove(o);
        return ok("删除成功", null);
    }

    JsonObject evaluations(JsonObject p) {
        List<JsonObject> rows = ordersOf(s(p, "TechnicianId"), o -> o.get("appraisestatus").getAsInt() == 1).stream()
                .sorted(Comparator.comparing((JsonObject o) -> s(o, "appraiseDate")).reversed()).map(o -> {
                    JsonObject c = byId(customers, s(o, "CustomerId")), e = new JsonObject();
                    e.add("HeadIcon", c.get("Head"));
                    e.add("F_NickName", c.get("NickName"));
                    e.add("F_CreateDate", o.get("appraiseDate"));
                    e.add("ShopGrade", o.get("TechnicianGrade"));
                    e.add("Contenet", o.get("appraiseContent"));
                    e.add("Img", o.get("appraiseImg"));
                    return e;
                }).collect(Collectors.toList());
        return page(p, rows);
    }

    /** The technician's customers, in seed order, with the count and paid total of their orders. */
    JsonObject customerList(JsonObject p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : customers) {
            List<JsonObject> own = ordersOf(s(p, "TechnicianId"), o -> s(o, "CustomerId").equals(s(c, "ID")));
            if (own.isEmpty()) continue;
            JsonObject r = new JsonObject();
            r.add("F_UserId", c.get("ID"));
            r.add("F_NickName", c.get("NickName"));
            r.add("F_Telephone", c.get("Phone"));
            r.add("F_HeadIcon", c.get("Head"));
            r.addProperty("ShopId", "");
            r.addProperty("OrderCount", String.valueOf(own.size()));
            r.addProperty("Amount", sum(own));
            rows.add(r);
        }
        return page(p, rows);
    }
}
