// Stand-in for the back end's storage: what the relay and HTTP stand-ins share. Reads the data files of
// stubs/server/data and keeps the devices that the relay has seen.
package org.mitabex.ding.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerData {

    /** The data folder: versions.json and the files it names. */
    public static final Path DIR = Paths.get("stubs/server/data");

    /** Devices the relay has seen, by uid: their hello (uid, cid, uname, email). */
    public static final Map<String, JsonObject> DEVICES = new ConcurrentHashMap<>();

    private ServerData() {
    }

    /** The JSON object of data file {@code name}, read anew on each call. */
    public static JsonObject json(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve(name)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest app version code in versions.json. */
    public static int newestAppVersion() {
        int newest = 0;
        for (com.google.gson.JsonElement app : json("versions.json").getAsJsonArray("app")) {
            newest = Math.max(newest, app.getAsJsonObject().get("version").getAsInt());
        }
        return newest;
    }
}
