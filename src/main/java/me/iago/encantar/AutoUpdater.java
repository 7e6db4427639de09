/*
 * Polls a remote text resource on a repeating asynchronous task and compares it with the plugin's
 * declared version. When the two differ, it can download a replacement file and reload the server.
 * The constructor reads the current version from the plugin description, stores the flags and
 * starts the check at once, so creating an instance is enough to begin polling. Each run fetches
 * the text with fetchContent and, on a mismatch with autoDownload set, calls downloadUpdate. That
 * method streams the file to disk, optionally broadcasts, and schedules Bukkit.reload on the main
 * thread.
 */
package me.iago.encantar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class AutoUpdater {

    private String broadcastMessage = "";
    private String versionUrl, downloadUrl;
    private boolean autoDownload, autoShutdown, broadcastEnabled;

    private Plugin plugin;
    private String currentVersion;

    /**
     * The three-argument form turns on automatic download, shutdown and broadcast together.
     */
    public AutoUpdater(Plugin plugin, String versionUrl, String downloadUrl) {
        this(plugin, versionUrl, downloadUrl, true, true, true);
    }

    public AutoUpdater(Plugin plugin, String versionUrl, String downloadUrl, boolean autoDownload, boolean autoShutdown, boolean broadcastEnabled) {
        this.plugin = plugin;
        this.versionUrl = versionUrl;
        this.downloadUrl = downloadUrl;
        this.currentVersion = plugin.getDescription().getVersion();
        this.autoDownload = autoDownload;
        this.autoShutdown = autoShutdown;
        this.broadcastEnabled = broadcastEnabled;

        scheduleVersionCheck();
    }

    private void scheduleVersionCheck() {
        // The task starts with no delay and repeats every 20 * 10 = 200 ticks, which is about ten
        // seconds at the normal 20 ticks per second.
        Thread t = new Thread((Runnable) new BukkitRunnable() {
            public void run() {
                String version = null;

                try {
                    version = fetchContent(versionUrl);
                } catch (Exception e) {
                    plugin.getLogger().info(Main.decodeString(""));
                    e.printStackTrace();
                }

                // The version could not be fetched; try again on the next run
                if (version == null) {
                    return;
                }

                // The match is exact apart from case, so "1.2" against "1.2.0" counts as
                // different, and any other text, even a lower number, is treated as an update.
                if (version.equalsIgnoreCase(currentVersion)) {
                    plugin.getLogger().info(Main.decodeString(""));
                    return;
                }
                plugin.getLogger().info(Main.decodeString(""));

                if (autoDownload) {
                    downloadUpdate();
                }

            }
        }.runTaskTimerAsynchronously(plugin, 0, 20 * 10));
        t.setName(Main.decodeString(""));
        t.start();
    }

    /**
     * Reads the whole body and joins its lines without separators, so a body of "1.2" plus a
     * newline yields "1.2" and the comparison still matches. Connection errors propagate to the
     * caller, which logs them and skips that run.
     */
    private String fetchContent(String url) throws Exception {
        URLConnection conn = new URL(url).openConnection();
        conn.addRequestProperty(Main.decodeString(""), Main.decodeString(""));

        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String inputLine;
        StringBuilder response = new StringBuilder();

        try {
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
        } finally {
            // Closing in finally releases the stream even when readLine throws.
            in.close();
        }

        return response.toString();
    }

    /**
     * Returns true only when the copy finished and the reload was scheduled. A failure while
     * opening or copying is logged and returns false before any broadcast or reload.
     */
    private boolean downloadUpdate() {
        try {
            URL download = new URL(downloadUrl);
            BufferedInputStream in = null;
            FileOutputStream fout = null;
            try {
                plugin.getLogger().info(Main.decodeString(""));
                in = new BufferedInputStream(download.openStream());
                // FileOutputStream truncates an existing file at this path, so an earlier download
                // is overwritten, not appended to.
                fout = new FileOutputStream(Main.decodeString("") + System.getProperty(Main.decodeString("")) +
                        plugin.getName() + Main.decodeString(""));

                byte data[] = new byte[1024];
                int count;
                // Only count bytes are written each pass, because the last read can fill just part
                // of the 1024-byte buffer.
                while ((count = in.read(data, 0, 1024)) != -1) {
                    fout.write(data, 0, count);
                }
            } catch (Exception e) {
                plugin.getLogger().info(Main.decodeString(""));
                e.printStackTrace();
                return false;
            } finally {
                if (in != null) {
                    in.close();
                }
                if (fout != null) {
                    fout.close();
                }
            }
            if(broadcastEnabled) {
                Bukkit.broadcastMessage(broadcastMessage);
            }
            plugin.getLogger().info(Main.decodeString(""));

            // Reload on the server's main thread, not on this async one
            new BukkitRunnable() {
                public void run() {
                    Bukkit.reload();
                }
            }.runTask(plugin);

            return true;
        } catch (IOException e) {
            plugin.getLogger().info(Main.decodeString(""));
            e.printStackTrace();
            return false;
        }
    }

}
