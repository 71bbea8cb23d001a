/* Stand-in server (see StandInServer): the list of the areas whose endpoints it serves. */
package standin;

final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(StandInServer server) {
        // Each area adds one line here: XxxEndpoints.register(server);
        AccountEndpoints.register(server);
        ClassEndpoints.register(server);
        PersonEndpoints.register(server);
        HomeWorkEndpoints.register(server);
        CasEndpoints.register(server);
        UpdateEndpoints.register(server);
        ReportEndpoints.register(server);
        ExamEndpoints.register(server);
        StudyEndpoints.register(server);
    }
}
