# A stand-in for the cloud REST API that the app talks to; not the real service.
"""In-memory replacement of the cloud REST API (Api.kt) and of the countries API (ApiCountries.kt).

Usage: python3 stubs/cloud/cloud.py PORT DATAFILE      (binds 127.0.0.1 only)

Main API, under /{version}/ (any version segment; "$" may arrive as %24):
  POST login, POST register, POST login/forgot
  GET|PUT me/settings, GET|POST me/things, DELETE me/things/{thingId}
  GET|POST me/resources/$settings.device/{thingId}
  GET me/resources/$settings.stats/{thingId}, $settings.evolutions/{thingId}
  GET me/resources/alerts_log/{thingId}?limit=N, maintenance_log/{thingId}?limit=N
Countries API: GET any path whose last segment is "all" (/all, /rest/v2/all), ?fields=a;b
Test helpers: GET /_admin/state, POST /_admin/expire {"token"}
Every me/* call needs the header "Authorization: <token>" holding the login token as given.
Errors are ErrorEntity bodies: {"status": <http code>, "code": <http code>, "message": "..."}.
"""
import hashlib
import json
import re
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

INVALID_TOKEN = "Invalid session token"
THING_NOT_FOUND = "Couldn't find the thing"  # Utils.API_REGISTER_ERROR_NOT_FOUND
DEFAULT_COUNTRIES = [{"name": "Spain", "alpha2Code": "ES"},
                     {"name": "United Kingdom", "alpha2Code": "GB"},
                     {"name": "France", "alpha2Code": "FR"}]
PROFILE_FIELDS = ("fullname", "country", "city", "postal-code", "geo")


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


def is_token(text):
    return bool(re.fullmatch(r"[0-9a-f]{40}", text))


def thing_token(key):
    """A data-file thing key: a 40-hex thing token as is, else model+serial hashed like the app."""
    key = key.strip().lower()
    return key if is_token(key) else hashlib.sha1(key.encode()).hexdigest()


class Cloud:
    def __init__(self, data):
        self.lock = threading.Lock()
        self.token_days = float(data.get("tokenDays", 30))
        self.unknown_things = data.get("unknownThings", "create")
        self.default_model = data.get("defaultModel", {"modelId": 1, "modelName": "Smart Shower"})
        self.countries = data.get("countries", DEFAULT_COUNTRIES)
        self.known = {}          # thing token -> data-file entry ("*" = any other thing)
        for key, entry in data.get("things", {}).items():
            self.known["*" if key == "*" else thing_token(key)] = entry
        self.things = {}         # thing id -> {"token", "modelId", "modelName"}
        self.by_token = {}       # thing token -> thing id
        self.users = {}          # email -> {"password", "fullname", ..., "things": [ids]}
        self.sessions = {}       # session token -> (email, expiry epoch ms)
        self.resources = {}      # thing id -> {resource key -> value as posted}
        self.forgot = []
        for user in data.get("users", []):
            self.add_user(user["email"], user["password"], user)
            for key in user.get("things", []):
                self.link(user["email"], thing_token(key))

    # ---- users and sessions
    def add_user(self, email, password, extra=None):
        user = {"password": password, "country": "", "city": "", "postal-code": "", "things": []}
        user.update({k: v for k, v in (extra or {}).items() if k in PROFILE_FIELDS})
        self.users[email.lower()] = user

    def new_session(self, email):
        token = secrets.token_hex(20)
        expiry = int((time.time() + self.token_days * 86400) * 1000)
        self.sessions[token] = (email.lower(), expiry)
        return {"token": token, "expirationDate": str(expiry)}

    def user_for(self, auth):
        session = self.sessions.get(auth or "")
        if session and session[1] <= time.time() * 1000:
            del self.sessions[auth]
            session = None
        if not session or session[0] not in self.users:
            raise ApiError(401, INVALID_TOKEN)
        return session[0], self.users[session[0]]

    def login(self, body):
        email, password = need(body, "email"), need(body, "password")
        user = self.users.get(email.lower())
        if not user or user["password"] != password:
            raise ApiError(401, "Invalid email or password")
        return self.new_session(email)

    def register(self, body):
        email, password = need(body, "email"), need(body, "password")
        if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email):
            raise ApiError(400, "Invalid email")
        if email.lower() in self.users:
            raise ApiError(409, "User already exists")
        self.add_user(email, password)
        return dict(self.new_session(email), status="created", message="User created")

    def forgot_password(self, body):
        email = need(body, "email")
        if email.lower() not in self.users:
            raise ApiError(404, "User not found")
        self.forgot.append({"email": email, "app": body.get("app"), "hostName": body.get("hostName"),
                            "time": int(time.time() * 1000)})
        return {"status": "success", "message": "Password reset email sent"}

    def put_settings(self, user, body):
        if "password" in body:
            user["password"] = need(body, "password")
            return {"status": "success", "message": "Password changed"}
        changed = {k: body[k] for k in PROFILE_FIELDS if k in body}
        if not changed:
            raise ApiError(400, "Nothing to change")
        user.update(changed)
        return {"status": "success", "message": "User updated"}

    # ---- things
    def link(self, email, token):
        thing_id = self.by_token.get(token)
        if thing_id is None:
            entry = self.known.get(token)
            if entry is None and self.unknown_things != "create":
                raise ApiError(404, THING_NOT_FOUND)
            entry = entry or {}
            thing_id = entry.get("thingId") or hashlib.sha1(("thing:" + token).encode()).hexdigest()[:24]
            self.things[thing_id] = {"token": token,
                                     "modelId": entry.get("modelId", self.default_model["modelId"]),
                                     "modelName": entry.get("modelName", self.default_model["modelName"])}
            self.by_token[token] = thing_id
        linked = self.users[email]["things"]
        fresh = thing_id not in linked
        if fresh:
            linked.append(thing_id)
        return {"status": "created" if fresh else "success",
                "message": "Thing linked" if fresh else "Thing already linked", "thingId": thing_id}

    def linked_thing(self, user, thing_id):
        if thing_id not in user["things"]:
            raise ApiError(404, "Thing not linked to this user")
        return self.things[thing_id]

    def get_resource(self, thing_id, key, limit):
        stored = self.resources.get(thing_id, {})
        if key in stored:
            return [{"key": key, "value": stored[key]}]
        token = self.things[thing_id]["token"]
        entry = self.known.get(token, self.known.get("*", {}))
        name = key[len("$settings."):] if key.startswith("$settings.") else key
        if key.endswith("_log"):
            logs = [{"key": e.get("key", key), "datetime": e["datetime"], "value": e["value"]}
                    for e in entry.get(name, [])]
            logs.sort(key=lambda e: e["datetime"], reverse=True)
            return logs if limit is None else logs[:limit]
        if name in entry:
            return [{"key": key, "value": entry[name]}]
        return [{"key": key, "value": None}] if key == "$settings.device" else []

    def state(self):
        return {"users": [{"email": e, **u} for e, u in self.users.items()],
                "things": self.things, "resources": self.resources, "forgot": self.forgot,
                "sessions": len(self.sessions)}


def need(body, field):
    value = body.get(field)
    if not isinstance(value, str) or not value:
        raise ApiError(400, "Missing or invalid field: " + field)
    return value


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    cloud = None  # set in main()

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def do_PUT(self):
        self.handle_any("PUT")

    def do_DELETE(self):
        self.handle_any("DELETE")

    def send_json(self, status, payload):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def read_body(self, method):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if method not in ("POST", "PUT") or not raw.strip():
            return {}
        try:
            body = json.loads(raw)
        except ValueError:
            raise ApiError(400, "Body is not valid JSON")
        if not isinstance(body, dict):
            raise ApiError(400, "Body must be a JSON object")
        return body

    def handle_any(self, method):
        url = urlsplit(self.path)
        segs = [unquote(s) for s in url.path.split("/") if s]
        query = parse_qs(url.query)
        try:
            body = self.read_body(method)
            with self.cloud.lock:
                status, payload = self.route(method, segs, query, body)
        except ApiError as e:
            status, payload = e.status, {"status": e.status, "code": e.status, "message": e.message}
        except Exception as e:  # a bad data file entry, say: still answer with an ErrorEntity
            self.log_error("internal error: %r", e)
            status, payload = 500, {"status": 500, "code": 500, "message": "Internal error: %s" % e}
        self.send_json(status, payload)

    def route(self, method, segs, query, body):
        c = self.cloud
        if method == "GET" and segs and segs[-1] == "all":  # countries API, base URL ends in /
            fields = [f for f in re.split("[;,]", (query.get("fields") or [""])[0]) if f]
            return 200, [{k: v for k, v in x.items() if not fields or k in fields} for x in c.countries]
        if segs[:1] == ["_admin"]:
            if segs[1:] == ["state"] and method == "GET":
                return 200, c.state()
            if segs[1:] == ["expire"] and method == "POST":
                if c.sessions.pop(need(body, "token"), None) is None:
                    raise ApiError(404, "Unknown token")
                return 200, {"status": "success", "message": "Token expired"}
            raise ApiError(404, "Not found")
        rest, key = segs[1:], (method, "/".join(segs[1:3]))
        if key == ("POST", "login") and len(rest) == 1:
            return 200, c.login(body)
        if key == ("POST", "login/forgot") and len(rest) == 2:
            return 200, c.forgot_password(body)
        if key == ("POST", "register") and len(rest) == 1:
            return 200, c.register(body)
        if rest[:1] != ["me"]:
            raise ApiError(404, "Not found")
        email, user = c.user_for(self.headers.get("Authorization"))
        if rest == ["me", "settings"] and method in ("GET", "PUT"):
            if method == "PUT":
                return 200, c.put_settings(user, body)
            return 200, {k: user[k] for k in PROFILE_FIELDS if k in user}
        if rest == ["me", "things"] and method == "GET":
            return 200, [{"_id": t, "thingModel": {"modelId": c.things[t]["modelId"],
                                                   "modelName": c.things[t]["modelName"]}}
                         for t in user["things"]]
        if rest == ["me", "things"] and method == "POST":
            token = need(body, "thingToken").strip().lower()
            if not is_token(token):
                raise ApiError(404, THING_NOT_FOUND)
            return 200, c.link(email, token)
        if len(rest) == 3 and rest[1] == "things" and method == "DELETE":
            c.linked_thing(user, rest[2])
            user["things"].remove(rest[2])
            return 200, {"status": "success", "message": "Thing unlinked", "thingId": rest[2]}
        if len(rest) == 4 and rest[1] == "resources":
            res_key, thing_id = rest[2], rest[3]
            c.linked_thing(user, thing_id)
            if method == "GET":
                limit = (query.get("limit") or [None])[0]
                if limit is not None and not limit.isdigit():
                    raise ApiError(400, "Invalid limit")
                return 200, c.get_resource(thing_id, res_key, None if limit is None else int(limit))
            if method == "POST" and res_key.startswith("$settings."):
                values = body.get("values")
                if not isinstance(values, list) or not values or not isinstance(values[-1], dict) \
                        or "value" not in values[-1]:
                    raise ApiError(400, "Missing or invalid field: values")
                c.resources.setdefault(thing_id, {})[res_key] = values[-1]["value"]
                return 201, {"status": "created"}
        raise ApiError(404, "Not found")


def main():
    if len(sys.argv) != 3:
        sys.exit("usage: python3 stubs/cloud/cloud.py PORT DATAFILE")
    with open(sys.argv[2], encoding="utf-8") as f:
        Handler.cloud = Cloud(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("cloud stand-in on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
