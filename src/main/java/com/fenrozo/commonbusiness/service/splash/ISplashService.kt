package com.fenrozo.commonbusiness.service.splash

/**
 * Splash ads. The first commit holds no implementation; ServiceLocator serves the Noop.
 */
interface ISplashService
