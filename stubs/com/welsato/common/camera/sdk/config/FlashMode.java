package com.welsato.common.camera.sdk.config;

/**
 * Stand-in for the camera SDK's flash modes (see CameraView).
 */
public enum FlashMode {
    OFF, ON, AUTO, TORCH
}
