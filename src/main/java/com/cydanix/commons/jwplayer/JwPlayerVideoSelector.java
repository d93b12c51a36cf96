package com.cydanix.commons.jwplayer;

import android.content.Context;

import com.cydanix.api.response.JwVideoDetailsResponseDTO;

import org.jetbrains.annotations.Nullable;

/**
 * Picks the rendition of a JW Player video that fits the screen: the widest one not wider than the
 * screen's longer side, or the narrowest when all are wider. Streams without a width (HLS manifests)
 * are taken only when there is nothing else.
 */
public class JwPlayerVideoSelector {

    private final int maxWidth;

    public JwPlayerVideoSelector(Context context) {
        // Uses the longer side, so the choice doesn't depend on orientation. For example, a
        // 1080x1920 screen gives 1920.
        this.maxWidth = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    @Nullable
    public String selectVideoUrl(JwVideoDetailsResponseDTO details) {
        // Only the first playlist item is looked at. Without its sources there is no choice.
        if (details == null || details.playlist == null || details.playlist.isEmpty()
                || details.playlist.get(0).sources == null) {
            return null;
        }
        JwVideoDetailsResponseDTO.Source fitting = null;
        JwVideoDetailsResponseDTO.Source narrowest = null;
        String withoutWidth = null;
        for (JwVideoDetailsResponseDTO.Source source : details.playlist.get(0).sources) {
            // Sources without a file are skipped.
            if (source.file == null) {
                continue;
            }
            // A width of 0 or less marks a stream without a width. Only the first such stream is
            // kept.
            if (source.width <= 0) {
                withoutWidth = withoutWidth == null ? source.file : withoutWidth;
            } else if (source.width <= maxWidth) {
                // With maxWidth 1920 and widths 720, 1280 and 2560, 1280 wins. On equal widths the
                // first one seen stays.
                fitting = fitting == null || source.width > fitting.width ? source : fitting;
            } else {
                narrowest = narrowest == null || source.width < narrowest.width ? source : narrowest;
            }
        }
        if (fitting != null) {
            return fitting.file;
        }
        // With widths 2560 and 3840 only, 2560 is returned. With no widths at all, the first
        // stream without one is returned.
        return narrowest != null ? narrowest.file : withoutWidth;
    }
}
