/*
 * Mutable holder for one login answer's account and server fields. Every value except
 * timestampServer is kept as a String exactly as set, so numeric-looking values such as the port,
 * the expiry or the connection counts are left for callers to parse. Fields start null, and
 * timestampServer starts at 0, until their setters run.
 */
package com.braretec.iptv4all.utils.xtreamcodes;

/**
 * The account and server details of an Xtream Codes login answer.
 */
public class XCInfoWrapper {

    private String username;
    /**
     * Stored as the String passed to setPassword, with no transformation, and returned unchanged
     * by getPassword.
     */
    private String password;
    private String message;
    private String status;
    /**
     * Kept as text, not parsed into a date or number here, so any comparison must convert it
     * first.
     */
    private String exp_date;
    private String is_trial;
    private String active_cons;
    private String created_at;
    /**
     * A String even though it holds a count, so callers must parse it before doing any arithmetic.
     */
    private String max_connections;
    private String allowed_output_formats;
    /**
     * The URL, port and protocol are stored separately; nothing in this class joins them, so
     * callers building an address must add the separators themselves.
     */
    private String server_url;
    private String server_port;
    private String server_protocol;
    private String server_timezone;
    /**
     * The only long field; it defaults to 0 before setTimestampServer is called, and it has no
     * conversion to or from the String fields.
     */
    private long timestampServer;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExp_date() {
        return exp_date;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public void setIs_trial(String is_trial) {
        this.is_trial = is_trial;
    }

    public void setActive_cons(String active_cons) {
        this.active_cons = active_cons;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMax_connections() {
        return max_connections;
    }

    public void setMax_connections(String max_connections) {
        this.max_connections = max_connections;
    }

    public String getAllowed_output_formats() {
        return allowed_output_formats;
    }

    public void setAllowed_output_formats(String allowed_output_formats) {
        this.allowed_output_formats = allowed_output_formats;
    }

    public String getServer_url() {
        return server_url;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

    public String getServer_port() {
        return server_port;
    }

    public void setServer_port(String server_port) {
        this.server_port = server_port;
    }

    public String getServer_protocol() {
        return server_protocol;
    }

    public void setServer_protocol(String server_protocol) {
        this.server_protocol = server_protocol;
    }

    public String getServer_timezone() {
        return server_timezone;
    }

    public void setServer_timezone(String server_timezone) {
        this.server_timezone = server_timezone;
    }

    public void setTimestampServer(long timestampServer) {
        this.timestampServer = timestampServer;
    }
}
