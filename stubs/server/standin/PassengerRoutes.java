package standin;

/** Routes of the stand-in server for one part of the app. */
class PassengerRoutes {

    static void register(StandInServer server) {
    }
}
