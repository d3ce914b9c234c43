// Stand-in for Xiaomi MiPush's com.xiaomi.channel.commonutils.logger.LoggerInterface
// (not the vendor SDK): the sink the push client writes its log lines to.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
