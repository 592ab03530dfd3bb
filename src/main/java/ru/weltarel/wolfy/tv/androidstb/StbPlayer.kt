package ru.weltarel.wolfy.tv.androidstb

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import im.micro.dimm.tv.stb.esilnet.R

/** The portal screen. */
class StbPlayer : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stb_player)
    }
}
