/*
 * Holds one row of the playlist table: a name, a type, a uri and an is_xtreamcodes flag, together
 * with server, account and license values and updated_at. GDAOPlaylistDao fills these objects from
 * cursor rows and writes them back. Every field is a nullable wrapper or a String, so null stands
 * for a NULL column. id is null until an insert writes the new key back.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "playlist".
 */
public class GDAOPlaylist implements java.io.Serializable {

    private Long id;
    private String name;
    /**
     * No range is enforced here; any value, including null, is stored as given.
     */
    private Integer playlist_type;
    private String uri;
    /**
     * Tri-state: true, false, or null when unset. The DAO stores these as 1, 0 and NULL.
     */
    private Boolean is_xtreamcodes;
    private String choose_fileoutputformat;
    /**
     * The license values are kept as raw strings. This class does no parsing or validation, so
     * callers must interpret their format themselves.
     */
    private String license_createdat;
    private String license_expdate;
    private String license_message;
    private String status;
    private String server_timezone;
    private String server_url;
    private String username;
    private String password;
    /**
     * Values that look numeric, such as the port and the connection count, are Strings in TEXT
     * columns, so queries compare and sort them as text; for example, "80" sorts after "443".
     */
    private String server_maxconnections;
    private String server_port;
    private String server_protocol;
    /**
     * updated_at is a Long in an INTEGER column, so unlike the string license values it compares
     * numerically in queries.
     */
    private Long updated_at;

    public GDAOPlaylist() {
    }

    /**
     * Parameters follow the table's column order, ID through UPDATED_AT, which
     * GDAOPlaylistDao.readEntity relies on when it passes eighteen cursor values by position. Many
     * parameters next to each other are Strings, so swapping two of them still compiles and
     * silently stores each value in the wrong column.
     */
    public GDAOPlaylist(Long id, String name, Integer playlist_type, String uri, Boolean is_xtreamcodes, String choose_fileoutputformat, String license_createdat, String license_expdate, String license_message, String status, String server_timezone, String server_url, String username, String password, String server_maxconnections, String server_port, String server_protocol, Long updated_at) {
        this.id = id;
        this.name = name;
        this.playlist_type = playlist_type;
        this.uri = uri;
        this.is_xtreamcodes = is_xtreamcodes;
        this.choose_fileoutputformat = choose_fileoutputformat;
        this.license_createdat = license_createdat;
        this.license_expdate = license_expdate;
        this.license_message = license_message;
        this.status = status;
        this.server_timezone = server_timezone;
        this.server_url = server_url;
        this.username = username;
        this.password = password;
        this.server_maxconnections = server_maxconnections;
        this.server_port = server_port;
        this.server_protocol = server_protocol;
        this.updated_at = updated_at;
    }

    /**
     * Null for a playlist that has not been inserted yet.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPlaylist_type() {
        return playlist_type;
    }

    public void setPlaylist_type(Integer playlist_type) {
        this.playlist_type = playlist_type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Boolean getIs_xtreamcodes() {
        return is_xtreamcodes;
    }

    public void setIs_xtreamcodes(Boolean is_xtreamcodes) {
        this.is_xtreamcodes = is_xtreamcodes;
    }

    public String getChoose_fileoutputformat() {
        return choose_fileoutputformat;
    }

    public void setChoose_fileoutputformat(String choose_fileoutputformat) {
        this.choose_fileoutputformat = choose_fileoutputformat;
    }

    public String getLicense_createdat() {
        return license_createdat;
    }

    public void setLicense_createdat(String license_createdat) {
        this.license_createdat = license_createdat;
    }

    public String getLicense_expdate() {
        return license_expdate;
    }

    public void setLicense_expdate(String license_expdate) {
        this.license_expdate = license_expdate;
    }

    public String getLicense_message() {
        return license_message;
    }

    public void setLicense_message(String license_message) {
        this.license_message = license_message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServer_timezone() {
        return server_timezone;
    }

    public void setServer_timezone(String server_timezone) {
        this.server_timezone = server_timezone;
    }

    public String getServer_url() {
        return server_url;
    }

    public void setServer_url(String server_url) {
        this.server_url = server_url;
    }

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

    public String getServer_maxconnections() {
        return server_maxconnections;
    }

    public void setServer_maxconnections(String server_maxconnections) {
        this.server_maxconnections = server_maxconnections;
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

    public Long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(Long updated_at) {
        this.updated_at = updated_at;
    }
}
