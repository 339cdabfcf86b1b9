// Stand-in for the applog middleware's service interface (not served); the service locator hands
// out ApplogServiceImpl for it.
package com.service.middleware.applog;

public interface ApplogService {
}
