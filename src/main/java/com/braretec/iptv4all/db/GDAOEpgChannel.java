/*
 * Holds one row of table epgchannel as plain fields, which GDAOEpgChannelDao reads and writes
 * through the all-fields constructor, the getters and the setters. Every field is a boxed type, so
 * a SQL NULL comes back as null rather than as 0 or false. Being Serializable, an instance can be
 * put whole into a Bundle or an Intent extra.
 */
package com.braretec.iptv4all.db;

/**
 * Entity mapped to table "epgchannel".
 */
public class GDAOEpgChannel implements java.io.Serializable {

    /**
     * Stays null until the row is inserted, when the DAO sets it to the new row ID. A null id at
     * insert leaves the ID column unbound, so SQLite assigns the key.
     */
    private Long id;
    private String display_name;
    private String display_number;
    /**
     * Stored as a plain INTEGER; the table declares no foreign key, so the database does not check
     * this value against epgfont rows.
     */
    private Long epgfont_id;
    private String icon;
    private String name_id;
    private Integer original_network_id;
    private Integer transport_stream_id;
    private Integer service_id;
    /**
     * Saved as 1 or 0, and on reading any nonzero stored value becomes true.
     */
    private Boolean repeat_programs;
    private String url;

    public GDAOEpgChannel() {
    }

    /**
     * The argument order matches columns 0 to 10, and readEntity relies on that order when it
     * passes cursor values by position.
     */
    public GDAOEpgChannel(Long id, String display_name, String display_number, Long epgfont_id, String icon, String name_id, Integer original_network_id, Integer transport_stream_id, Integer service_id, Boolean repeat_programs, String url) {
        this.id = id;
        this.display_name = display_name;
        this.display_number = display_number;
        this.epgfont_id = epgfont_id;
        this.icon = icon;
        this.name_id = name_id;
        this.original_network_id = original_network_id;
        this.transport_stream_id = transport_stream_id;
        this.service_id = service_id;
        this.repeat_programs = repeat_programs;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getDisplay_number() {
        return display_number;
    }

    public void setDisplay_number(String display_number) {
        this.display_number = display_number;
    }

    public Long getEpgfont_id() {
        return epgfont_id;
    }

    public void setEpgfont_id(Long epgfont_id) {
        this.epgfont_id = epgfont_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName_id() {
        return name_id;
    }

    public void setName_id(String name_id) {
        this.name_id = name_id;
    }

    public Integer getOriginal_network_id() {
        return original_network_id;
    }

    public void setOriginal_network_id(Integer original_network_id) {
        this.original_network_id = original_network_id;
    }

    public Integer getTransport_stream_id() {
        return transport_stream_id;
    }

    public void setTransport_stream_id(Integer transport_stream_id) {
        this.transport_stream_id = transport_stream_id;
    }

    public Integer getService_id() {
        return service_id;
    }

    public void setService_id(Integer service_id) {
        this.service_id = service_id;
    }

    public Boolean getRepeat_programs() {
        return repeat_programs;
    }

    public void setRepeat_programs(Boolean repeat_programs) {
        this.repeat_programs = repeat_programs;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
