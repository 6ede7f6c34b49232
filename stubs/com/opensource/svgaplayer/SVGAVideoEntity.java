// Stand-in for SVGAPlayer (com.opensource.svgaplayer.SVGAVideoEntity, not served): a parsed SVGA
// animation; the stand-in parser parses nothing, so it has no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    SVGAVideoEntity() {
    }
}
