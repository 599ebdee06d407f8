/*
 * Wraps the passenger list; the getter returns the stored field itself, not a copy.
 */
package zhx.application.bean.passenger;

import java.util.ArrayList;

/**
 * 常用乘机人列表
 */
public class PassengerResponse {
    private ArrayList<Passenger> passengers;

    public ArrayList<Passenger> getPassengers() {
        return passengers;
    }
}
