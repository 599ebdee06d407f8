package standin;

/** Routes of the stand-in server for one part of the app. */
class IntlRoutes {

    static void register(StandInServer server) {
    }
}
