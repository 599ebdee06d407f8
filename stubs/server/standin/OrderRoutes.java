package standin;

/** Routes of the stand-in server for one part of the app. */
class OrderRoutes {

    static void register(StandInServer server) {
    }
}
