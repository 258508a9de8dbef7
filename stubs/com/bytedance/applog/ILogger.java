// Stand-in for ByteDance's AppLog analytics SDK: its logger hook.
package com.bytedance.applog;

public interface ILogger {
    void log(String tag, Throwable t);
}
