// Stand-in for the service manager SDK (com.bytedance.news.common.service.manager, not served): a
// generated "<interface>__ServiceProxy" class that creates the service's implementation.
package com.bytedance.news.common.service.manager;

public interface IServiceProxy<T> {
    T newInstance();
}
