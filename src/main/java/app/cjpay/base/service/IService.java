package app.cjpay.base.service;

/**
 * Marker of the pay SDK's optional services, which CjPayServiceManager loads by class name.
 */
public interface IService {
}
