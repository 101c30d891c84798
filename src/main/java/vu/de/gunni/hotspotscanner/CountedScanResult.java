/*
 * An access point copy-constructed from another, paired with an integer counter; increment adds
 * the given amount, e.g. counter 3 with amount 2 becomes 5.
 */
package vu.de.gunni.hotspotscanner;

public final class CountedScanResult
  extends AccessPoint
{
  private int counter;
  
  public CountedScanResult(AccessPoint accessPoint, int counter)
  {
    super(accessPoint);
    this.counter = counter;
  }
  
  public final int getCounter()
  {
    return this.counter;
  }
  
  // A negative counter is left unchanged
  public final void increment(int amount)
  {
    if (this.counter >= 0) {
      this.counter = (amount + this.counter);
    }
  }
}
