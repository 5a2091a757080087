/*
 * Runs one countdown of random length for the whole process and passes its ticks and its finish to
 * every registered callback. generateTime picks a new duration and clears launched. startTimer
 * counts down from the time that remains, and stopTimer cancels the countdown, so stopping and
 * then starting again resumes from the last tick.
 */
package com.ma.ph.tools

import android.os.CountDownTimer
import android.util.Log
import kotlin.random.Random

object SingleTimer
{
    private var timer: CountDownTimer? = null

    private var timeLong: Long = 0

    var time: Int = 0
    var launched: Boolean = false

    init
    {
        generateTime()
    }

    val list: MutableList<CallbackTimer> = ArrayList()

    // 30s - 3min20s, rounded down to whole seconds
    fun generateTime()
    {
        // The upper bound of nextLong is exclusive, so time falls between 30 and 199. For example,
        // 45678 ms rounds down to 45000 ms, which gives a time of 45.
        timeLong = Random.nextLong(1000*30, 1000*200) / 1000 * 1000
        time = (timeLong / 1000).toInt()
        launched = false
    }

    fun registerCallbackTimer(callback: CallbackTimer)
    {
        list.add(callback)
    }

    fun unregisterCallbackTimer(callback: CallbackTimer)
    {
        list.remove(callback)
    }

    fun startTimer()
    {
        Log.d(TIMER_TAG,"startTimer")
        launched = true
        timer = object : CountDownTimer(timeLong, 1000){
            override fun onTick(millisUntilFinished: Long) {
                timeLong = millisUntilFinished
                time = (timeLong / 1000).toInt()
                for (callback in list) {
                    callback.timerTick(time)
                }
            }

            // onFinish resets neither timeLong nor launched, so call generateTime before the next
            // run.
            override fun onFinish() {
                for (callback in list) {
                    callback.timerFinish()
                }
            }
        }
        timer?.start()
    }

    fun stopTimer()
    {
        Log.d(TIMER_TAG,"stopTimer")
        launched = false
        timer?.cancel()
        timer = null
    }

    interface CallbackTimer
    {
        fun timerTick(time: Int)
        fun timerFinish()
    }
}
