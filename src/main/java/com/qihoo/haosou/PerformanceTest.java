/*
 * Times one page load for a stored test input, held in one process-wide instance. The input is set
 * first, start records the elapsed-realtime clock, and finish logs the time since then with the
 * input, shows it in a long toast and returns it. A start time of 0 means no run has begun, and
 * reset puts that back.
 */
package com.qihoo.haosou;

import android.os.SystemClock;
import android.widget.Toast;

import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.msearchpublic.util.ToastUtil;

/** 页面加载性能测试 */
public class PerformanceTest {
    private static PerformanceTest instance;
    private String testInput;
    private long startTime;

    public static synchronized PerformanceTest getInstance() {
        if (instance == null) {
            instance = new PerformanceTest();
        }
        return instance;
    }

    public void reset() {
        testInput = null;
        startTime = 0;
    }

    public void setTestInput(String input) {
        testInput = input;
    }

    public String getTestInput() {
        return testInput;
    }

    public boolean isStarted() {
        return startTime != 0;
    }

    public void start() {
        // Elapsed realtime counts from boot and does not move when the wall clock is changed, so
        // the measured span is steady.
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Leaves startTime as it is, so isStarted stays true until reset is called; if start never
     * ran, the result is the whole time since boot.
     */
    public long finish() {
        long time = SystemClock.elapsedRealtime() - startTime;
        String text = "页面加载耗时：" + time + "毫秒";
        Logger.log("PerformanceTest", testInput + " " + text);
        ToastUtil.show(QihooApplication.getAppContext(), text, Toast.LENGTH_LONG);
        return time;
    }
}
