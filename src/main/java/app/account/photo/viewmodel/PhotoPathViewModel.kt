package app.account.photo.viewmodel

import p0.o.r
import p0.o.w

class PhotoPathViewModel : w() {
    val photoPath: r<String> = r()
}
