package com.fenrozo.commonbusiness.service.helpcenter

/**
 * Help centre. The first commit holds no screen behind it; ServiceLocator serves the Noop.
 */
interface IHelpService
