// Stand-in for the bitrate selector library's coefficient model (not served): the fitted curve's coefficients
// that a selector reads to pick a bitrate from the measured network speed.
package common.bitrate.selector.model;

public interface BitrateCoefficientSet {
    double getIntercept();

    double getSlope();

    double getMinValue();

    double getCoefficient();

    double getExponent();
}
