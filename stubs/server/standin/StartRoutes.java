package standin;

/** Routes of the stand-in server for one part of the app. */
class StartRoutes {

    static void register(StandInServer server) {
    }
}
