/*
 * Public-field mapping of a video details reply: a list of playlists, each holding sources with a
 * file, a width and a height.
 */
package com.cydanix.api.response;

import java.util.List;

public class JwVideoDetailsResponseDTO extends BaseResponse {
    public List<Playlist> playlist;

    public static class Playlist {
        public List<Source> sources;
    }

    public static class Source {
        public String file;
        public int width;
        public int height;
    }
}
