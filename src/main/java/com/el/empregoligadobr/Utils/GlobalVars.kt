/*
 * Holds one compile-time constant: the URL of an MP4 tutorial video.
 */
package com.el.empregoligadobr.Utils

class GlobalVars {

    companion object {
        const val videoPresentationTutorial: String = "https://cdn.example/examples/video-curriculo-480p.mp4"
    }

}
