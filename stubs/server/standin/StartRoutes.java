package standin;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Routes of the stand-in server for the start of the app: device registration (DEVICETOKEN), the
 * update check with banks, frequent-flyer programmes and banners (APPUPDATE), the push status
 * (CHECK_MSG_PUSH), the download of the app package and the banner images and pages.
 * Seed data: app_version.json, banks.json, ffp_programmes.json, banners.json.
 */
class StartRoutes {

    /** Update times are "yyyyMMddHHmmss"; this one is before every change. */
    static final String NEVER = "19700101000000";

    static class AppVersionSeed {
        String latestVersion;
        String minVersion;
        String description;
        String apkName;
    }

    static class BankSeed {
        String cardbin;
        String bankCode;
        String bankName;
        String updateTime;
        boolean deleted;
    }

    static class FfpSeed {
        String code;
        String name;
        String regularExpression;
        String updateTime;
    }

    static class BannerSeed {
        String url;
        String color;
        String linkUrl;
        String linkSection;
        String content;
        String updateTime;
    }

    /** The body of APPUPDATE: the data the app keeps and when it last got each. */
    static class DataUpdateBody {
        List<DataUpdate> dataUpdate;
    }

    static class DataUpdate {
        String name;
        String lastUpdateTime;
    }

    /** Push of one device: the push client id it last reported and whether push is on. */
    static class Push {
        String clientId;
        boolean on = true;
    }

    /** Push of each device, by device token. */
    static final Map<String, Push> PUSH = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        AppVersionSeed version = Data.json("app_version.json", AppVersionSeed.class);
        List<BankSeed> banks = Data.json("banks.json", new TypeToken<List<BankSeed>>() {
        }.getType());
        List<FfpSeed> ffps = Data.json("ffp_programmes.json", new TypeToken<List<FfpSeed>>() {
        }.getType());
        List<BannerSeed> banners = Data.json("banners.json", new TypeToken<List<BannerSeed>>() {
        }.getType());

        server.route("POST", "/api/deviceToken", req -> deviceToken(server.state, req));
        server.route("POST", "/api/appUpdate", req -> appUpdate(req, version, banks, ffps, banners));
        server.route("GET", "/api/checkMsgPush", StartRoutes::checkMsgPush);
        server.route("GET", "/download/" + version.apkName,
                req -> Reply.bytes("application/vnd.android.package-archive", apk(version)));
        for (BannerSeed b : banners) {
            if (b.color != null && !b.url.contains("://")) {
                server.route("GET", "/" + b.url, req -> Reply.bytes("image/png", png(b.color)));
            }
            server.route("GET", "/" + b.linkUrl, req -> Reply.html(b.linkSection,
                    "<h3>" + b.linkSection + "</h3><p>" + b.content + "</p>"));
        }
    }

    /**
     * Registers a device: a device known by the token it sends, or else by its device id, keeps its
     * token; any other gets a new 32-character token and a visitor key (ykKey). The app version it
     * reports is remembered for the update check.
     */
    static Reply deviceToken(State state, Request req) {
        Map<String, Object> body = req.json(new TypeToken<Map<String, Object>>() {
        }.getType());
        Object appVersion = body == null ? null : body.get("appVersion");
        if (appVersion == null || appVersion.toString().isEmpty()) {
            throw ApiError.bad("缺少应用版本号");
        }
        Object deviceId = body.get("deviceId");
        State.Device device = null;
        String old = req.header("DeviceToken");
        if (old != null) {
            device = state.devices.get(old);
        }
        if (device == null && deviceId != null && !deviceId.toString().isEmpty()) {
            for (State.Device d : state.devices.values()) {
                if (deviceId.toString().equals(d.deviceId)) {
                    device = d;
                    break;
                }
            }
        }
        if (device == null) {
            device = new State.Device();
            device.token = State.newToken();
            device.ykKey = State.newToken();
            state.devices.put(device.token, device);
            PUSH.put(device.token, new Push());
        }
        device.deviceId = deviceId == null ? null : deviceId.toString();
        device.appVersion = appVersion.toString();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("deviceToken", device.token);
        reply.put("ykKey", device.ykKey);
        return Reply.json(reply);
    }

    /**
     * The update check: the version the device registered against the latest and the oldest usable
     * version; banks, frequent-flyer programmes and banners only when changed since the time the
     * app sends for each (absent otherwise, never an empty banner list).
     */
    static Reply appUpdate(Request req, AppVersionSeed version, List<BankSeed> banks, List<FfpSeed> ffps,
                           List<BannerSeed> banners) {
        State.Device device = req.device();
        DataUpdateBody body = req.json(DataUpdateBody.class);
        Map<String, String> since = new LinkedHashMap<>();
        if (body != null && body.dataUpdate != null) {
            for (DataUpdate u : body.dataUpdate) {
                if (u != null && u.name != null) {
                    boolean valid = u.lastUpdateTime != null && u.lastUpdateTime.matches("\\d{14}");
                    since.put(u.name, valid ? u.lastUpdateTime : NEVER);
                }
            }
        }

        Map<String, Object> reply = new LinkedHashMap<>();
        Map<String, Object> appVersion = new LinkedHashMap<>();
        appVersion.put("available", compareVersions(device.appVersion, version.minVersion) >= 0);
        appVersion.put("latest", compareVersions(device.appVersion, version.latestVersion) >= 0);
        appVersion.put("latestVersion", version.latestVersion);
        appVersion.put("description", version.description);
        appVersion.put("downloadUrl", StandInServer.baseUrl() + "download/" + version.apkName);
        reply.put("appVersion", appVersion);

        String picsSince = since.get("indexPics");
        if (picsSince != null && changedSince(banners, b -> b.updateTime, picsSince)) {
            List<Map<String, Object>> pics = new ArrayList<>();
            for (BannerSeed b : banners) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("url", b.url.contains("://") ? b.url : StandInServer.baseUrl() + b.url);
                p.put("linkUrl", b.linkUrl);
                p.put("linkSection", b.linkSection);
                pics.add(p);
            }
            if (!pics.isEmpty()) {
                reply.put("indexPics", pics);
            }
        }

        String ffpSince = since.get("ffpinfo");
        if (ffpSince != null && changedSince(ffps, f -> f.updateTime, ffpSince)) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (FfpSeed f : ffps) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("code", f.code);
                p.put("name", f.name);
                p.put("regularExpression", f.regularExpression);
                list.add(p);
            }
            reply.put("ffpInfos", list);
        }

        String bankSince = since.get("bank");
        if (bankSince != null && changedSince(banks, b -> b.updateTime, bankSince)) {
            String latest = NEVER;
            List<Map<String, Object>> changed = new ArrayList<>();
            for (BankSeed b : banks) {
                if (b.updateTime.compareTo(latest) > 0) {
                    latest = b.updateTime;
                }
                // a first download gets the banks in use only
                if (b.updateTime.compareTo(bankSince) <= 0 || (b.deleted && NEVER.equals(bankSince))) {
                    continue;
                }
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("cardbin", b.cardbin);
                p.put("bankCode", b.bankCode);
                p.put("bankName", b.bankName);
                p.put("isUpdate", b.deleted ? "0" : "1");
                p.put("isDelete", b.deleted ? "1" : "0");
                changed.add(p);
            }
            Map<String, Object> bankData = new LinkedHashMap<>();
            bankData.put("hasUpdate", true);
            bankData.put("updateTime", latest);
            bankData.put("banks", changed);
            reply.put("bankData", bankData);
        }
        return Reply.json(reply);
    }

    /** The push status of the device ("1" on, "0" off); remembers the push client id it reports. */
    static Reply checkMsgPush(Request req) {
        State.Device device = req.device();
        Push push = PUSH.computeIfAbsent(device.token, t -> new Push());
        String clientId = req.header("clientid");
        if (clientId != null && !clientId.isEmpty()) {
            push.clientId = clientId;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", push.on ? "1" : "0");
        return Reply.json(reply);
    }

    interface Time<T> {
        String of(T item);
    }

    static <T> boolean changedSince(List<T> items, Time<T> time, String since) {
        for (T item : items) {
            if (time.of(item).compareTo(since) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Compares dotted version numbers part by part ("4.0.10" after "4.0.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** The app package offered for download: a small zip holding the version it stands for. */
    static byte[] apk(AppVersionSeed version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(version.latestVersion.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A banner image: one plain colour, 640x240 (PNG written here, without AWT). */
    static byte[] png(String color) throws IOException {
        int rgb = Integer.parseInt(color.substring(1), 16);
        int width = 640;
        int height = 240;
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", header.array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
