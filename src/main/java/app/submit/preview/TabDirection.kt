package app.submit.preview

/**
 * 根据陀螺仪角度，切换水平横屏拍照提示
 */
enum class TabDirection(val degrees: Int) {
    /**竖屏*/
    VERTICAL(0),

    /**设备旋转270*/
    LEFT_HORIZONTAL(-90),

    /**设备旋转90*/
    RIGHT_HORIZONTAL(90),

    /**竖屏-反*/
    VERTICAL_INVERSE(180),

    /**未知*/
    UNKNOWN(0)
}
