package com.tencent.tar.application.render;

/**
 * Text drawn over a recognition in GL; GLCloudRecognition keeps one but draws no text yet.
 */
public class GLText {
}
