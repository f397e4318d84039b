/*
 * A single instance for the whole process; each value is null until a setter runs and is then read
 * back as last set, with no checks or locking.
 */
package com.taldetor.android.picasa;

import com.google.api.client.http.HttpTransport;

/**
 * Holds what the Picasa screens share: the signed transport, the signed-in user and the user
 * feed's post link for new albums.
 */
public class PicasaService {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final PicasaService instance = new PicasaService();

    private HttpTransport transport;
    private String user;
    private String albumPostLink;

    public static PicasaService getInstance() {
        return instance;
    }

    public HttpTransport getTransport() {
        return transport;
    }

    public void setTransport(HttpTransport transport) {
        this.transport = transport;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getAlbumPostLink() {
        return albumPostLink;
    }

    public void setAlbumPostLink(String albumPostLink) {
        this.albumPostLink = albumPostLink;
    }
}
