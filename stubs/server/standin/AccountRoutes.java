package standin;

/** Routes of the stand-in server for one part of the app. */
class AccountRoutes {

    static void register(StandInServer server) {
    }
}
