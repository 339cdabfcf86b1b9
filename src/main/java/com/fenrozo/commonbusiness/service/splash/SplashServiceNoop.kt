/*
 * Implements ISplashService, which declares no members, so the class has no body.
 */
package com.fenrozo.commonbusiness.service.splash

class SplashServiceNoop : ISplashService
