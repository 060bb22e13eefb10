/*
 * Stand-in for the app's server (outside code that can't be had here): a small HTTP/1.1 server on
 * 127.0.0.1 that keeps its data in memory, loaded from a seed JSON file, and answers the calls of
 * ../shared/api.md by doing the work on that data. Devices are not rebuilt: their GPS points and
 * events are in the seed file. It reads HTTP/1.1 from plain sockets: the app's paths may begin
 * with "//", which the JDK's HttpServer takes for an authority and cannot route.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer
 *            -Dexec.classpathScope=test [-Dexec.args="PORT SEED"]
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** One call: the path's segments after the route name, the query and form fields, the body. */
    static final class Call {
        final String[] parts;
        final Map<String, String> params;
        final String body;
        final String authorization;

        Call(String[] parts, Map<String, String> params, String body, String authorization) {
            this.parts = parts;
            this.params = params;
            this.body = body;
            this.authorization = authorization;
        }

        JSONObject json() throws JSONException {
            return new JSONObject(body);
        }
    }

    /** What a route answers: an HTTP status and a body (a JSONObject, JSONArray or plain text). */
    static final class Answer {
        final int status;
        final Object body;

        Answer(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    interface Route {
        Object handle(Call call) throws Exception;
    }

    private final ServerSocket socket;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final Map<String, Route> routes = new HashMap<>();
    /** Sign-in tokens to user names, and the OTPs handed out for a new password. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>(), otps = new ConcurrentHashMap<>();
    private final Random random = new Random();
    /** The store: one JSONArray per collection of the seed file. */
    public final JSONObject store;

    public StubServer(int port, String seedPath) throws IOException, JSONException {
        // The seed's points stand on the day written as TODAY: the day the server starts.
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        store = new JSONObject(seed.replace("TODAY ", new SimpleDateFormat("yyyy-MM-dd ").format(new Date())));
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        routes();
    }

    public static StubServer start(int port, String seedPath) throws IOException, JSONException {
        StubServer server = new StubServer(port, seedPath);
        Thread thread = new Thread(server::accept, "stub-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** Closes the listening socket and every connection still open. */
    public void stop() throws IOException {
        socket.close();
        for (Socket client : clients) {
            client.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String seed = args.length > 1 ? args[1] : DEFAULT_SEED;
        StubServer server = new StubServer(port, seed);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/ with " + seed);
        server.accept();
    }

    private void routes() {
        routes.put("getVehiclelist", c -> live("vehicles"));
        routes.put("insertVehicle", c -> insert("vehicles", "id", vehicleFields(c.json()).put("engineStatus", "1"), "Vehicle created successfully"));
        routes.put("updateVehicle", c -> update("vehicles", "id", c.json().getString("id"), vehicleFields(c.json()), "Vehicle Details updated successfully"));
        routes.put("deleteVehicle", c -> update("vehicles", "id", c.json().getString("id"), deleted(), "Vehicle deleted successfully"));
        routes.put("track", c -> latestPoints());
        routes.put("vehicles", c -> vehicleRuns(c.parts));
        routes.put("vehiclespeed", c -> overSpeed(c.parts));
        routes.put("vehicletracedata", c -> trips(c.parts));
        routes.put("vehiclegeofence", c -> outsideFence(c.parts));
        routes.put("vehiclesos", c -> sosEvents(c.parts));
        routes.put("vehicletrace", c -> {
            JSONObject vehicle = vehicleByNumber(c.parts[1]);
            JSONArray out = new JSONArray();
            for (JSONObject p : pointsOf(vehicle, time(c.parts[3]), time(c.parts[5]))) {
                out.put(point(p, vehicle));
            }
            return out;
        });
        routes.put("vehicletrack", c -> {
            JSONArray latest = latestPoints();
            for (int i = 0; i < latest.length(); i++) {
                if (latest.getJSONObject(i).getString("vehicle_number").equalsIgnoreCase(c.parts[1])) {
                    return new JSONArray().put(latest.getJSONObject(i));
                }
            }
            return new JSONArray();
        });
        routes.put("startvehicle", c -> signedIn(c) == null ? unauthorized() : engine(c.parts[1], "1"));
        routes.put("stopvehicle", c -> signedIn(c) == null ? unauthorized() : engine(c.parts[1], "0"));
        routes.put("login", c -> {
            JSONObject user = find("users", "userName", c.params.get("username"));
            if (user == null || "1".equals(user.optString("deleted")) || !user.getString("password").equals(c.params.get("password"))) {
                return unauthorized();
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.getString("userName"));
            return new JSONObject().put("token", token).put("role", user.getString("role"))
                    .put("lat", user.getString("lat")).put("lng", user.getString("lng"));
        });
        routes.put("getotp", c -> {
            if (find("users", "userName", c.params.get("username")) == null) {
                return "false";
            }
            String otp = String.valueOf(1000 + random.nextInt(9000));
            otps.put(c.params.get("username"), otp);
            return otp;
        });
        routes.put("changepassword1", c -> {
            String name = c.params.get("username");
            if (c.params.get("otp") == null || !c.params.get("otp").equals(otps.get(name))) {
                return "false";
            }
            otps.remove(name);
            find("users", "userName", name).put("password", c.params.get("password"));
            return "true";
        });
        routes.put("users", c -> {
            String name = signedIn(c);
            if (name == null) {
                return unauthorized();
            }
            JSONObject posted = c.json();
            JSONObject user = find("users", "userName", name);
            boolean changed = name.equals(posted.getString("user_name")) && user.getString("password").equals(posted.getString("opassword"));
            if (changed) {
                user.put("password", posted.getString("password"));
            }
            return new JSONObject().put("isactive", changed);
        });
        routes.put("getGroupList", c -> live("groups"));
        routes.put("getSubGroupForGroup", c -> subGroupsOf(c.params.get("groupId")));
        routes.put("getSubGroup", c -> {
            JSONObject mapping = mappingOf(c.params.get("vehicleId"));
            return mapping == null ? new JSONObject() : subGroupJson(mapping.getString("subGroupId"));
        });
        routes.put("getGroupMappingList", c -> expand("groupMappings", this::groupMappingJson));
        routes.put("getGroupMappingListForGroupId", c -> {
            JSONArray mappings = live("groupMappings");
            for (int i = 0; i < mappings.length(); i++) {
                if (mappings.getJSONObject(i).getString("subGroupId").equals(c.params.get("groupId"))) {
                    return groupMappingJson(mappings.getJSONObject(i));
                }
            }
            return new JSONObject();
        });
        routes.put("getVehiclelistForGM", c -> {
            JSONArray out = new JSONArray();
            JSONArray vehicles = live("vehicles");
            for (int i = 0; i < vehicles.length(); i++) {
                if (mappingOf(vehicles.getJSONObject(i).get("id")) == null) {
                    out.put(vehicles.getJSONObject(i));
                }
            }
            return out;
        });
        routes.put("getVehiclelistForGroupMapId", c -> rows("vehicles", find("groupMappings", "groupMapId", c.params.get("id")).getJSONArray("vehicleIds")));
        routes.put("insertGroupMapping", c -> insert("groupMappings", "groupMapId", groupMappingFields(c.json()), "Group Mapped Successfully"));
        routes.put("updateGroupMapping", c -> update("groupMappings", "groupMapId", c.json().getString("groupMapId"), groupMappingFields(c.json()), "Group Mapping Updated Successfully"));
        routes.put("deleteGroupMapping", c -> update("groupMappings", "groupMapId", c.json().getString("groupMapId"), deleted(), "Group Mapping Deleted Successfully"));
        routes.put("getActionlist", c -> live("actions"));
        routes.put("getAlertlist", c -> live("alerts"));
        routes.put("getAlertTypelist", c -> live("alertTypes"));
        routes.put("getActionMappingList", c -> expand("actionMappings", this::actionMappingJson));
        routes.put("insertActionMapping", c -> insert("actionMappings", "actionMapId", actionMappingFields(c.json()), "Action Mapped successfully"));
        routes.put("updateActionMapping", c -> update("actionMappings", "actionMapId", c.json().getString("actionMapId"), actionMappingFields(c.json()), "Action Mapping updated successfully"));
        routes.put("deleteActionMapping", c -> update("actionMappings", "actionMapId", c.json().getString("actionMapId"), deleted(), "Action Mapping deleted successfully"));
        master("Group", "groups", "groupName");
        routes.put("getSubGroupList", c -> {
            JSONArray out = new JSONArray();
            JSONArray subGroups = live("subGroups");
            for (int i = 0; i < subGroups.length(); i++) {
                out.put(subGroupJson(subGroups.getJSONObject(i).getString("id")));
            }
            return out;
        });
        routes.put("insertSubGroup", c -> insert("subGroups", "id", subGroupFields(c.json()), "SubGroup created successfully"));
        routes.put("updateSubGroup", c -> update("subGroups", "id", c.json().getString("id"), subGroupFields(c.json()), "SubGroup Details updated successfully"));
        routes.put("deleteSubGroup", c -> update("subGroups", "id", c.json().getString("id"), deleted(), "SubGroup deleted successfully"));
        master("Employee", "employees", "emplName", "emplCode", "liceId");
        routes.put("getEmployeelist", c -> live("employees"));
        master("Device", "devices", "deviceType", "simno");
        routes.put("getDevicelist", c -> live("devices"));
        routes.put("device", c -> {
            JSONObject device = find("devices", "id", c.parts[1]);
            return new JSONArray().put(new JSONObject().put("simno", device.getString("simno")).put("voice", device.optBoolean("voice")));
        });
        master("Action", "actions", "name", "mobile", "emailId");
        pairs("Vehicle", "vehicleMappings", "device", "devices");
        pairs("Employee", "employeeMappings", "employee", "employees");
        routes.put("getUserlist", c -> {
            JSONArray out = new JSONArray();
            JSONArray users = live("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = new JSONObject(users.getJSONObject(i).toString());
                user.remove("password");
                out.put(user);
            }
            return out;
        });
        routes.put("getUserTypelist", c -> live("userTypes"));
        routes.put("insertUser", c -> {
            JSONObject user = fields(c.json(), "firstName", "lastName", "userName", "password", "mobile", "email", "role");
            if (find("users", "userName", user.getString("userName")) != null) {
                return new JSONObject().put("result", "User name already exists");
            }
            return insert("users", "id", user.put("lat", "").put("lng", ""), "User created successfully");
        });
        routes.put("getSoslist", c -> expand("sos", this::sosJson));
        routes.put("insertSosNumber", c -> insert("sos", "id", sosFields(c.json()), "SOS number added successfully."));
        routes.put("updateSosNumber", c -> update("sos", "id", c.json().getString("id"), sosFields(c.json()), "SOS number updated successfully."));
        routes.put("deleteSosNumber", c -> update("sos", "id", c.json().getString("id"), deleted(), "SOS number deleted successfully"));
    }

    /**
     * get{Noun}MappingList, insert, update and delete of a mapping of one row of another collection
     * to a vehicle, kept as {id, <key>Id, vehicleId} and answered as {id, <key>: row, vehicle: row}.
     */
    private void pairs(String noun, String collection, String key, String other) {
        routes.put("get" + noun + "MappingList", c -> expand(collection, row -> new JSONObject().put("id", row.get("id"))
                .put(key, find(other, "id", row.getString(key + "Id"))).put("vehicle", find("vehicles", "id", row.getString("vehicleId")))));
        routes.put("insert" + noun + "Mapping", c -> insert(collection, "id", pair(c.json(), key), noun + " Mapped Successfully"));
        routes.put("update" + noun + "Mapping", c -> update(collection, "id", c.json().getString("id"), pair(c.json(), key), noun + " Mapping Updated Successfully"));
        routes.put("delete" + noun + "Mapping", c -> update(collection, "id", c.json().getString("id"), deleted(), noun + " Mapping Deleted Successfully"));
    }

    private static JSONObject pair(JSONObject posted, String key) throws JSONException {
        return new JSONObject().put(key + "Id", posted.getJSONObject(key).getString("id"))
                .put("vehicleId", posted.getJSONObject("vehicle").getString("id")).put("deleted", "0");
    }

    /** insert{Noun}, update{Noun} and delete{Noun} of a master kept with these fields. */
    private void master(String noun, String collection, String... fields) {
        routes.put("insert" + noun, c -> insert(collection, "id", fields(c.json(), fields), noun + " created successfully"));
        routes.put("update" + noun, c -> update(collection, "id", c.json().getString("id"), fields(c.json(), fields), noun + " Details updated successfully"));
        routes.put("delete" + noun, c -> update(collection, "id", c.json().getString("id"), deleted(), noun + " deleted successfully"));
    }

    private static JSONObject fields(JSONObject posted, String... names) throws JSONException {
        JSONObject out = new JSONObject().put("deleted", "0").put("date", posted.optString("date"));
        for (String name : names) {
            out.put(name, posted.getString(name));
        }
        return out;
    }

    static JSONObject subGroupFields(JSONObject posted) throws JSONException {
        return new JSONObject().put("subGroupName", posted.getString("subGroupName"))
                .put("groupId", posted.getJSONObject("group").getString("id")).put("deleted", "0");
    }

    /** The user whose sign-in token the call carries, or null. */
    private String signedIn(Call call) {
        return call.authorization == null ? null : tokens.get(call.authorization);
    }

    private static Answer unauthorized() {
        return new Answer(401, "unauthorized");
    }

    private static JSONObject deleted() throws JSONException {
        return new JSONObject().put("deleted", "1");
    }

    // ---- masters and mappings, as the app reads them ----

    interface Expander {
        JSONObject json(JSONObject row) throws JSONException;
    }

    JSONArray expand(String name, Expander expander) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray rows = live(name);
        for (int i = 0; i < rows.length(); i++) {
            out.put(expander.json(rows.getJSONObject(i)));
        }
        return out;
    }

    /** The rows of a collection with these ids, in the ids' order. */
    JSONArray rows(String name, JSONArray ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject row = find(name, "id", ids.getString(i));
            if (row != null) {
                out.put(row);
            }
        }
        return out;
    }

    /** The ids of the objects under key in each entry of a posted array, e.g. details[i].vehicle.id. */
    static JSONArray ids(JSONObject posted, String array, String key) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray entries = posted.optJSONArray(array);
        for (int i = 0; entries != null && i < entries.length(); i++) {
            out.put(entries.getJSONObject(i).getJSONObject(key).getString("id"));
        }
        return out;
    }

    JSONArray subGroupsOf(String groupId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray subGroups = live("subGroups");
        for (int i = 0; i < subGroups.length(); i++) {
            JSONObject subGroup = subGroups.getJSONObject(i);
            if (subGroup.getString("groupId").equals(groupId)) {
                out.put(new JSONArray().put(subGroup.getString("id")).put(subGroup.getString("subGroupName")));
            }
        }
        return out;
    }

    JSONObject subGroupJson(String id) throws JSONException {
        JSONObject subGroup = find("subGroups", "id", id);
        return new JSONObject().put("id", subGroup.getString("id")).put("subGroupName", subGroup.getString("subGroupName"))
                .put("deleted", subGroup.optString("deleted", "0")).put("date", "")
                .put("group", find("groups", "id", subGroup.getString("groupId")));
    }

    /** Each entry of the row's id list as {id, <mapIdKey>: mapId, <key>: the row it names}. */
    JSONArray details(String mapIdKey, Object mapId, String key, String collection, JSONArray ids) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray rows = rows(collection, ids);
        for (int i = 0; i < rows.length(); i++) {
            out.put(new JSONObject().put("id", i + 1).put(mapIdKey, mapId).put(key, rows.getJSONObject(i)));
        }
        return out;
    }

    JSONObject groupMappingJson(JSONObject row) throws JSONException {
        Object id = row.get("groupMapId");
        return new JSONObject().put("groupMapId", id).put("deleted", row.optString("deleted", "0"))
                .put("subGroup", subGroupJson(row.getString("subGroupId")))
                .put("groupMapDetails", details("groupMapId", id, "vehicle", "vehicles", row.getJSONArray("vehicleIds")));
    }

    static JSONObject groupMappingFields(JSONObject posted) throws JSONException {
        return new JSONObject().put("subGroupId", posted.getJSONObject("subGroup").getString("id"))
                .put("vehicleIds", ids(posted, "groupMapDetails", "vehicle")).put("deleted", "0");
    }

    JSONObject actionMappingJson(JSONObject row) throws JSONException {
        Object id = row.get("actionMapId");
        return new JSONObject().put("actionMapId", id).put("deleted", row.optString("deleted", "0"))
                .put("subGroup", subGroupJson(row.getString("subGroupId")))
                .put("actionMapActions", details("actionMapId", id, "action", "actions", row.getJSONArray("actionIds")))
                .put("actionMapVehicles", details("actionMapId", id, "vehicle", "vehicles", row.getJSONArray("vehicleIds")))
                .put("actionMapAlerts", details("actionMapId", id, "alert", "alerts", row.getJSONArray("alertIds")))
                .put("actionMapAlertTypes", details("actionMapId", id, "alertType", "alertTypes", row.getJSONArray("alertTypeIds")));
    }

    static JSONObject actionMappingFields(JSONObject posted) throws JSONException {
        return new JSONObject().put("subGroupId", posted.getJSONObject("subGroup").getString("id"))
                .put("actionIds", ids(posted, "actionMapActions", "action"))
                .put("vehicleIds", ids(posted, "actionMapVehicles", "vehicle"))
                .put("alertIds", ids(posted, "actionMapAlerts", "alert"))
                .put("alertTypeIds", ids(posted, "actionMapAlertTypes", "alertType"))
                .put("deleted", "0");
    }

    JSONObject sosJson(JSONObject row) throws JSONException {
        return new JSONObject().put("id", row.get("id")).put("mob1", row.getString("mob1")).put("mob2", row.getString("mob2"))
                .put("mob3", row.getString("mob3")).put("vehicle", find("vehicles", "id", row.getString("vehicleId")));
    }

    static JSONObject sosFields(JSONObject posted) throws JSONException {
        return new JSONObject().put("mob1", posted.getString("mob1")).put("mob2", posted.getString("mob2"))
                .put("mob3", posted.getString("mob3")).put("vehicleId", posted.getJSONObject("vehicle").getString("id"))
                .put("deleted", "0");
    }

    private static JSONObject vehicleFields(JSONObject in) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"vehicleCode", "vehicleType", "vehicleNumber", "vehicleSpeed"}) {
            out.put(key, in.getString(key));
        }
        return out.put("deleted", "0");
    }

    // ---- tracking ----

    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static synchronized long time(String text) throws ParseException {
        return TIME.parse(text.trim()).getTime();
    }

    /** The vehicle's group id, through the group mapping that holds it; "0" when none does. */
    String groupIdOf(Object vehicleId) throws JSONException {
        JSONObject mapping = mappingOf(vehicleId);
        if (mapping == null) {
            return "0";
        }
        JSONObject subGroup = find("subGroups", "id", mapping.getString("subGroupId"));
        return subGroup == null ? "0" : subGroup.getString("groupId");
    }

    /** The id of the device mapped to the vehicle, 0 when none is. */
    int deviceOf(String vehicleId) throws JSONException {
        JSONArray mappings = live("vehicleMappings");
        for (int i = 0; i < mappings.length(); i++) {
            if (mappings.getJSONObject(i).getString("vehicleId").equals(vehicleId)) {
                return mappings.getJSONObject(i).getInt("deviceId");
            }
        }
        return 0;
    }

    JSONObject mappingOf(Object vehicleId) throws JSONException {
        JSONArray mappings = live("groupMappings");
        for (int i = 0; i < mappings.length(); i++) {
            JSONArray ids = mappings.getJSONObject(i).getJSONArray("vehicleIds");
            for (int j = 0; j < ids.length(); j++) {
                if (ids.getString(j).equals(String.valueOf(vehicleId))) {
                    return mappings.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** A stored point as the tracking calls answer it, joined with its vehicle. */
    JSONObject point(JSONObject p, JSONObject vehicle) throws JSONException {
        return new JSONObject()
                .put("vehicle_id", vehicle.getString("id"))
                .put("vehicle_number", vehicle.getString("vehicleNumber"))
                .put("vehicle_type", vehicle.getString("vehicleType"))
                .put("group_id", groupIdOf(vehicle.get("id")))
                .put("gps_device_id", deviceOf(vehicle.getString("id")))
                .put("latitude", p.getDouble("latitude"))
                .put("longitude", p.getDouble("longitude"))
                .put("speed", p.getInt("speed"))
                .put("status", p.getString("status"))
                .put("recorded_at", p.getString("recorded_at"));
    }

    /** The vehicle's points from start to end (inclusive), in time order. */
    List<JSONObject> pointsOf(JSONObject vehicle, long start, long end) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray points = list("points");
        for (int i = 0; i < points.length(); i++) {
            JSONObject p = points.getJSONObject(i);
            long t = time(p.getString("recorded_at"));
            if (p.getString("vehicle_id").equals(vehicle.getString("id")) && t >= start && t <= end) {
                out.add(p);
            }
        }
        out.sort((a, b) -> a.optString("recorded_at").compareTo(b.optString("recorded_at")));
        return out;
    }

    JSONObject vehicleByNumber(String number) throws JSONException {
        JSONArray vehicles = live("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            if (vehicles.getJSONObject(i).getString("vehicleNumber").equalsIgnoreCase(number.trim())) {
                return vehicles.getJSONObject(i);
            }
        }
        throw new JSONException("no vehicle " + number);
    }

    /** The latest point of each vehicle; a vehicle whose engine is cut reports ignition off, standing. */
    JSONArray latestPoints() throws Exception {
        JSONArray out = new JSONArray();
        JSONArray vehicles = live("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject vehicle = vehicles.getJSONObject(i);
            List<JSONObject> points = pointsOf(vehicle, Long.MIN_VALUE, Long.MAX_VALUE);
            if (!points.isEmpty()) {
                JSONObject latest = point(points.get(points.size() - 1), vehicle);
                if ("0".equals(vehicle.getString("engineStatus"))) {
                    latest.put("status", "00").put("speed", 0);
                }
                out.put(latest);
            }
        }
        return out;
    }

    /** Metres between two points (haversine). */
    static double metres(JSONObject a, JSONObject b) throws JSONException {
        double lat1 = Math.toRadians(a.getDouble("latitude")), lat2 = Math.toRadians(b.getDouble("latitude"));
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getDouble("longitude") - a.getDouble("longitude"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * The trips in a run of points: a trip starts at an ignition-on ("01") point and ends at the
     * next ignition-off point, or at the last point of the window. Each is {startTime, endTime,
     * hours (seconds), distance (metres)}.
     */
    static List<JSONObject> tripsIn(List<JSONObject> points) throws Exception {
        List<JSONObject> trips = new ArrayList<>();
        JSONObject first = null, previous = null;
        double distance = 0;
        for (JSONObject p : points) {
            if (first != null) {
                distance += metres(previous, p);
            }
            if (first == null && "01".equals(p.getString("status"))) {
                first = p;
            } else if (first != null && !"01".equals(p.getString("status"))) {
                trips.add(trip(first, p, distance));
                first = null;
                distance = 0;
            }
            previous = p;
        }
        if (first != null && previous != first) {
            trips.add(trip(first, previous, distance));
        }
        return trips;
    }

    private static JSONObject trip(JSONObject from, JSONObject to, double distance) throws Exception {
        return new JSONObject()
                .put("startTime", from.getString("recorded_at"))
                .put("endTime", to.getString("recorded_at"))
                .put("hours", (time(to.getString("recorded_at")) - time(from.getString("recorded_at"))) / 1000)
                .put("distance", Math.round(distance));
    }

    /** /vehicles/start/{time}/end/{time}: each vehicle with its running seconds and metres in the window; its caller reads the vehicle's code under group_id. */
    JSONArray vehicleRuns(String[] parts) throws Exception {
        long start = time(parts[1]), end = time(parts[3]);
        JSONArray out = new JSONArray();
        JSONArray vehicles = live("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject vehicle = vehicles.getJSONObject(i);
            long seconds = 0, metres = 0;
            for (JSONObject trip : tripsIn(pointsOf(vehicle, start, end))) {
                seconds += trip.getLong("hours");
                metres += trip.getLong("distance");
            }
            out.put(new JSONObject()
                    .put("vehicle_id", vehicle.getString("id"))
                    .put("group_id", vehicle.getString("vehicleCode"))
                    .put("vehicle_type", vehicle.getString("vehicleType"))
                    .put("vehicle_number", vehicle.getString("vehicleNumber"))
                    .put("hours", seconds)
                    .put("distance", metres));
        }
        return out;
    }

    /** /vehiclespeed/number/{no}/start/{time}/end/{time}: the points over the vehicle's speed limit. */
    JSONArray overSpeed(String[] parts) throws Exception {
        JSONObject vehicle = vehicleByNumber(parts[1]);
        int limit = Integer.parseInt(vehicle.getString("vehicleSpeed"));
        JSONArray out = new JSONArray();
        for (JSONObject p : pointsOf(vehicle, time(parts[3]), time(parts[5]))) {
            if (p.getInt("speed") > limit) {
                out.put(point(p, vehicle));
            }
        }
        return out;
    }

    /** /vehicletracedata/number/{no}/start/{time}/end/{time}: the vehicle's trips in the window. */
    JSONArray trips(String[] parts) throws Exception {
        JSONObject vehicle = vehicleByNumber(parts[1]);
        return new JSONArray(tripsIn(pointsOf(vehicle, time(parts[3]), time(parts[5]))));
    }

    /** /vehiclegeofence/number/{no}/start/{time}/end/{time}: the points outside the vehicle's fence, with metres from its centre. */
    JSONArray outsideFence(String[] parts) throws Exception {
        JSONObject vehicle = vehicleByNumber(parts[1]);
        JSONObject fence = vehicle.optJSONObject("fence");
        JSONArray out = new JSONArray();
        for (JSONObject p : pointsOf(vehicle, time(parts[3]), time(parts[5]))) {
            double metres = fence == null ? 0 : metres(fence, p);
            if (fence != null && metres > fence.getDouble("radius")) {
                out.put(point(p, vehicle).put("distance", Math.round(metres)));
            }
        }
        return out;
    }

    /** /vehiclesos/number/{no}/start/{time}/end/{time}: the SOS events that the vehicle's device sent. */
    JSONArray sosEvents(String[] parts) throws Exception {
        JSONObject vehicle = vehicleByNumber(parts[1]);
        JSONArray out = new JSONArray();
        for (JSONObject p : pointsOf(vehicle, time(parts[3]), time(parts[5]))) {
            if (p.optBoolean("sos")) {
                out.put(point(p, vehicle).put("type", "SOS"));
            }
        }
        return out;
    }

    /** /startvehicle and /stopvehicle: the immobilizer lets the engine run ("1") or cuts it ("0"). */
    JSONObject engine(String number, String status) throws JSONException {
        vehicleByNumber(number).put("engineStatus", status);
        return new JSONObject().put("status", "0");
    }

    // ---- the store ----

    public JSONArray list(String name) throws JSONException {
        if (!store.has(name)) {
            store.put(name, new JSONArray());
        }
        return store.getJSONArray(name);
    }

    /** The rows of a collection that are not marked deleted. */
    JSONArray live(String name) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = list(name);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (!"1".equals(row.optString("deleted", "0"))) {
                out.put(row);
            }
        }
        return out;
    }

    JSONObject find(String name, String key, Object value) throws JSONException {
        JSONArray all = list(name);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).equals(String.valueOf(value))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Adds a row under the next free id and answers {result}. */
    JSONObject insert(String name, String key, JSONObject row, String result) throws JSONException {
        long next = 1;
        JSONArray all = list(name);
        for (int i = 0; i < all.length(); i++) {
            next = Math.max(next, all.getJSONObject(i).getLong(key) + 1);
        }
        all.put(row.put(key, next));
        return new JSONObject().put("result", result);
    }

    /** Copies the fields onto the row with that id and answers {result}. */
    JSONObject update(String name, String key, String id, JSONObject fields, String result) throws JSONException {
        JSONObject row = find(name, key, id);
        if (row == null) {
            throw new JSONException("no " + name + " " + id);
        }
        for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String k = keys.next();
            row.put(k, fields.get(k));
        }
        return new JSONObject().put("result", result);
    }

    // ---- HTTP ----

    /** Answers each connection's requests on a thread of its own until the client closes it. */
    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                clients.add(client);
                Thread thread = new Thread(() -> connection(client), "stub-server-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void connection(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; !(h = readLine(in)).isEmpty(); ) {
                    int colon = h.indexOf(':');
                    headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                for (int n = 0; n < body.length; ) {
                    n += Math.max(0, in.read(body, n, body.length - n));
                }
                Answer answer = answer(request[1], headers, new String(body, StandardCharsets.UTF_8));
                byte[] bytes = String.valueOf(answer.body).getBytes(StandardCharsets.UTF_8);
                boolean json = answer.body instanceof JSONObject || answer.body instanceof JSONArray || answer.body instanceof Boolean;
                out.write(("HTTP/1.1 " + answer.status + (answer.status == 200 ? " OK" : " Error") + "\r\n"
                        + "Content-Type: " + (json ? "application/json" : "text/plain") + "; charset=utf-8\r\n"
                        + "Content-Length: " + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            clients.remove(client);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                return line.length() == 0 ? null : line.toString();
            }
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    /** One request: its target's path with runs of '/' folded, then the route named by its first segment. */
    Answer answer(String target, Map<String, String> headers, String body) {
        try {
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            String[] segments = path.replaceFirst("^/", "").split("/", -1);
            String[] parts = new String[segments.length - 1];
            for (int i = 1; i < segments.length; i++) {
                parts[i - 1] = URLDecoder.decode(segments[i], "UTF-8");
            }
            Map<String, String> params = form(q < 0 ? null : target.substring(q + 1));
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(body));
            }
            Route route = routes.get(segments[0]);
            if (route == null) {
                return new Answer(404, "no such call: " + path);
            }
            // A call that carries a token must carry one that a sign-in handed out.
            String authorization = headers.get("authorization");
            if (authorization != null && !authorization.isEmpty() && !tokens.containsKey(authorization)) {
                return unauthorized();
            }
            Object result = route.handle(new Call(parts, params, body, authorization));
            return result instanceof Answer ? (Answer) result : new Answer(200, result);
        } catch (Exception e) {
            return new Answer(500, String.valueOf(e));
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }
}
