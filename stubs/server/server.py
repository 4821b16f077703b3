#!/usr/bin/env python3
"""Stand-in for the app's API server, which can't be had here.

It answers the POST paths that Utils.ResponsePostMethod calls (form-encoded params in, a JSON
object with flag, message and data out) from state kept in memory, seeded from data.json beside
it, and serves the images that Android/ArrayImage names.
Usage: python3 stubs/server/server.py [port]; the port defaults to that of the app's server_url.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json')) as data_file:
    STATE = json.load(data_file)
USERS = STATE['users']
KINDS = ('impression', 'click', 'download')


def answer(flag, message='', **fields):
    return dict(flag=flag, message=message, **fields)


def user_rows(key):
    """The asking user's rows of one kind."""
    def rows(params, host):
        user = USERS.get(params.get('user_unique_id'))
        if user is None:
            return answer(False, 'Unknown user')
        return answer(True, data=user[key])
    return rows


def login(params, host):
    for user_id, user in USERS.items():
        if (user['mobile'], user['password']) == (params.get('mobile'), params.get('password')):
            return answer(True, 'Welcome', data=user_id)
    return answer(False, 'Wrong mobile number or password')


def task_level(params):
    user = USERS.get(params.get('user_unique_id'), {})
    return user.get('tasks', {}).get(params.get('task_name'))


def pending_work(params, host):
    level = task_level(params)
    if level is None:
        return answer(False, 'No such task')
    return answer(True, **{key: str(count) for key, count in level.items()})


def work_done(params, host):
    """One unit of work lowers that kind's pending count, never below 0."""
    level = task_level(params)
    kind = 'download' if params.get('download') == '1' else params.get('work')
    if level is None or kind not in KINDS or (kind == 'download' and not params.get('package_name')):
        return answer(False, 'No such task work')
    if level[kind] <= 0:
        return answer(False, 'No %s work is pending' % kind)
    level[kind] -= 1
    return answer(True, '%s work done' % kind.capitalize())


ROUTES = {
    'Android/Login': login,
    'Android/ArrayImage': lambda params, host: answer(True, data=[
        {'image': 'http://%s/images/%s' % (host, name)} for name in STATE['images']]),
    'Android/PendingWorkTask': pending_work,
    'Android/TaskWorkDone': work_done,
    'Android/UserNotification': lambda params, host: answer(True, data=STATE['notifications']),
    'Android/WithdrawalData': user_rows('withdrawal'),
    'Android/BalanceTransferHistory': user_rows('transfer'),
    'Android/BalanceReceiveHistory': user_rows('receive'),
    'Android/HelpHistory': user_rows('help'),
    'Android/GroupData': user_rows('group'),
    'Android/GetVideo': lambda params, host: answer(True, data=STATE['video']['code'],
                                                    data_text=STATE['video']['text']),
    'Android/ValueData': lambda params, host: answer(True, data=STATE['ads']),
}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        params = {key: values[0] for key, values in parse_qs(self.rfile.read(length).decode()).items()}
        route = ROUTES.get(self.path.lstrip('/'))
        if route is None:
            return self.send(404, b'{}', 'application/json')
        self.send(200, json.dumps(route(params, self.headers['Host'])).encode(), 'application/json')

    def do_GET(self):
        name = self.path[len('/images/'):]
        if not self.path.startswith('/images/') or name not in STATE['images']:
            return self.send(404, b'', 'text/plain')
        with open(os.path.join(HERE, 'images', name), 'rb') as image:
            self.send(200, image.read(), 'image/png')


if __name__ == '__main__':
    HTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler).serve_forever()
