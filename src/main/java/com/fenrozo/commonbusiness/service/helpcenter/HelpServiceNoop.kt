/*
 * Implements IHelpService, which declares no members, so the class has no body.
 */
package com.fenrozo.commonbusiness.service.helpcenter

class HelpServiceNoop : IHelpService
